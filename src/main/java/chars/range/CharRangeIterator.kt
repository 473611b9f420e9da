/*
 * Walks char codes from first toward last by step, returning each code as a Char.
 */
package chars.range

import java.util.NoSuchElementException

internal class CharRangeIterator(
	first: Char,
	last: Char,
	private val step: Int
) : CharIterator() {
	private val last: Int = last.code
	private var next: Int
	private var hasRemaining = if (step > 0) first.compareTo(last) <= 0 else first.compareTo(last) >= 0

	init {
		next = if (hasRemaining) first.code else this.last
	}

	override fun hasNext(): Boolean = hasRemaining

	override fun nextChar(): Char {
		val value = next
		// Reaching last ends iteration. On an empty range, next already equals last, so the next
		// call throws.
		if (value == last) {
			if (!hasRemaining) throw NoSuchElementException()
			hasRemaining = false
		} else {
			next += step
		}
		return value.toChar()
	}
}
