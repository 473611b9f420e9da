package app.deeplink

import l1.b1_2
import l1.e_2
import app.deeplink.a_2
import app.ignite.storage.g_2

/**
 * Adds each argument's values to the route being built, either as a path segment
 * or as query parameters.
 *
 * The insert method depends on the argument's type and on whether the argument at
 * that index is optional.
 */
class DeepLinkArgAppender(
    private val argValues: Map<String, List<String>>,
    private val urlBuilder: g_2,
) : (Int, String, b1_2<*>) -> Unit {
    override fun invoke(
        argIndex: Int,
        argName: String,
        argType: b1_2<*>,
    ) {
        // The !! throws a NullPointerException when argName has no entry, so every argument passed
        // in must have values.
        val values = argValues[argName]!!

        when (getInsertMethod(argIndex, argType)) {
            a_2.PATH -> {
                // A path segment holds exactly one value; zero or several values fail with
                // IllegalArgumentException.
                require(values.size == 1) {
                    "Expected one value for argument $argName, found ${values.size}" +
                            "values instead."

                }
                urlBuilder.f += "/${values.single()}"
            }

            a_2.QUERY -> {
                for (value in values) {
                    // The first parameter opens with "?" and later ones with "&", so values ["a",
                    // "b"] for "x" give "?x=a&x=b".
                    val prefix =
                        if (urlBuilder.g.isEmpty()) {
                            "?"
                        } else {
                            "&"
                        }

                    urlBuilder.g += "$prefix$argName=$value"
                }
            }
        }
    }

    private fun getInsertMethod(
        argIndex: Int,
        argType: b1_2<*>,
    ): a_2 =
        if (argType !is e_2<*> && !urlBuilder.c.descriptor.j(argIndex)) {
            a_2.PATH
        } else {
            a_2.QUERY
        }
}
