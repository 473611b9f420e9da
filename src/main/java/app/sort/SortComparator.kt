/*
 * Orders values in one of four ways chosen by kind: views by descending Z, messages by their time,
 * Comparable values by their natural order, and, for any other kind, strings by their characters
 * from the fifth on. Each branch casts both arguments, so a value of another type throws
 * ClassCastException.
 */
package app.sort

import android.view.View

import java.util.Comparator

import viewutil.ViewDepth

class SortComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> {
            val va = a as View
            val vb = b as View
            val za = ViewDepth.getZ(va)
            val zb = ViewDepth.getZ(vb)
            when {
                // Reversed order: a view with Z 5 sorts before one with Z 2.
                za > zb -> -1
                za < zb -> 1
                else -> 0
            }
        }
        1 -> {
            val ma = a as android.os.Message
            val mb = b as android.os.Message
            val ta = ma.getWhen()
            val tb = mb.getWhen()
            when {
                ta == tb -> 0
                ta == null -> -1
                tb == null -> 1
                else -> ta.compareTo(tb)
            }
        }
        2 -> (a as Comparable<Any?>).compareTo(b as Comparable<*>?)
        else -> {
            val sa = a as String
            val sb = b as String
            // the first four characters are not compared
            var i = 4
            val n = minOf(sa.length, sb.length)
            while (i < n) {
                val ca = sa[i]
                val cb = sb[i]
                if (ca != cb) {
                    // The first differing character decides; for example, "abcdX" against "wxyzY"
                    // gives -1 because X is less than Y.
                    return if (ca.compareTo(cb) >= 0) 1 else -1
                }
                i++
            }
            when {
                // When the shared part is equal, the shorter string sorts first.
                sa.length == sb.length -> 0
                sa.length < sb.length -> -1
                else -> 1
            }
        }
    }
}
