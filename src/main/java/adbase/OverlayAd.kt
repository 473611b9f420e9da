package adbase

/** An ad shown over the whole screen (the full-screen native): back closes it while it shows. */
interface OverlayAd {
    fun isVisible(): Boolean

    fun close()
}
