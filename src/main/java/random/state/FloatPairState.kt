package random.state

import java.util.Random

/**
 * State needed to calculate a multiple Float values generation.
 */
internal class FloatPairState(val random: Random) {
	/**
	 * Each value has a primitive field and a nullable boxed field; the boxed fields start null.
	 */
	var firstFloat = 0f
	var firstFloatBoxed: Float? = null
	var secondFloat = 0f
	var secondFloatBoxed: Float? = null
}
