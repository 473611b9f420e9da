package random.state

import java.util.Random

/**
 * State needed to calculate a multiple Double values generation.
 */
internal class DoublePairState(val random: Random) {
	/**
	 * The pair is mixed: the first slot is Double and the second is Float.
	 */
	var firstDouble = 0.0
	var firstDoubleBoxed: Double? = null
	var secondFloat = 0f
	var secondFloatBoxed: Float? = null
}
