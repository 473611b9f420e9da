/*
 * Declares the Authenticator interface, whose shared NONE constant holds a NoOpHandler.
 */
package app.network.client

interface Authenticator {
    companion object {
        @JvmField
        val NONE: NoOpHandler = NoOpHandler()
    }
}
