/*
 * Wraps a single target object behind many callback and provider interfaces, with an integer type
 * code recording which role the instance plays. Each constructor fixes the type and builds or
 * stores the target, and each interface method casts the target to the class its role needs, so an
 * instance should only be called through the methods that match how it was constructed. One group
 * of members handles cached network files: buildCacheFileName makes the file name,
 * getNetworkCacheDir needs a ConfigHolder target, and writeTempCacheFile uses both to stream data
 * into a temporary file. Other methods forward menu, ad, insets, content-info and animation events
 * to the target, and toString is the only shown code that reads the type.
 */
package app.wrapper

import accessibility.ViewAction
import analytics.EventLoggerImpl
import android.content.ClipData
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.d_2
import androidx.databinding.h_2
import androidx.databinding.i_2
import androidx.lifecycle.w_2
import animatable.AnimatableSource
import animation.KeyframeValueAnimation
import animation.StaticValueAnimation
import animation.ValueAnimation
import buffer.SizedPool
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.android.material.behavior.SwipeDismissBehavior
import config.ConfigHolder
import delegate.ActivityDelegate
import events.EventListener
import extract.StyleExtractor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.ReferenceQueue
import java.lang.reflect.InvocationHandler
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap
import keyframe.KeyframeEntry
import layout.PaddingHolder
import media.MediaFrame
import menu.MenuItemCallback
import menu.MenuModel
import menu.MenuPresenterCallback
import metrics.Counter
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import pangle.InterstitialAdapter
import pipeline.FrameSinkImpl
import player.StreamSource
import reflect.ProxyFactory
import render.RenderSpec
import render.RenderState
import sdk.ContextModule
import sdk.PackageContext
import sdk.Payload
import sdk.PayloadHandler
import style.StyleEntry
import support.InstanceProvider
import support.TunnelException
import tasks.PayloadCallable
import text.TextViewHelper
import time.TimeSync
import time.TimeSyncCallback
import toolbar.ToolbarMenuHandler
import transform.PayloadTransformer
import util.Guards
import viewsupport.ContentInfoSource
import viewsupport.InsetsBuilderApi29
import viewsupport.InsetsBuilderApi30
import viewsupport.InsetsBuilderBase
import viewsupport.InsetsListener
import viewsupport.LayoutDirectionHelper
import viewsupport.ViewRegistry
import viewsupport.WindowInsetsData

// One wrapper class serving many roles; "type" tells which role an instance plays.
open class TypedHolder : MenuPresenterCallback, MenuItemCallback, StyleExtractor, ContentInfoSource, d_2,
    AnimatableSource, PAGInterstitialAdInteractionListener, TimeSyncCallback, ViewAction, InsetsListener,
    PayloadTransformer, InstanceProvider, EventListener {
    /**
     * Set once by each constructor: 7, 12, 27, 20, 9, 5 and 24 are fixed by the dedicated
     * constructors, and other values come from the generic ones.
     */
    @JvmField
    val type: Int
    /**
     * The object every role method casts and delegates to; if its runtime class does not match the
     * role, the cast throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    /**
     * Type 7: the target is a new i_2 built from the given object, the index, this holder as
     * callback and the reference queue.
     */
    constructor(h: h_2, i1: Int, q: ReferenceQueue<h_2>) {
        this.type = 7
        this.target = i_2(h, i1, this, q)
    }

    companion object {
        /**
         * Removes every run of non-word characters from the key and adds a fixed prefix; for
         * example the key "a/b c" with isTemp true gives "lottie_cache_abc.temp" followed by the
         * file type's extension.
         */
        @JvmStatic
        fun buildCacheFileName(cacheKey: String, fileType: CacheFileType, isTemp: Boolean): String {
            val sb: StringBuilder = StringBuilder("lottie_cache_").append(cacheKey.replace("\\W+".toRegex(), ""))
            val extension = fileType.extension
            return sb.append(if (isTemp) ".temp$extension" else extension).toString()
        }
    }

    /**
     * Expects the target to map each definition to a column-to-index-name map, and returns, for
     * each definition, the unmodifiable set of index names whose column appears in columns; a
     * definition with no matching column maps to an empty set.
     */
    @Suppress("UNCHECKED_CAST")
    fun filterEntries(columns: Collection<String?>): HashMap<String?, Set<String?>> {
        val manualColumns: HashMap<String?, Set<String?>> = HashMap()
        val targetColumns = this.target as Map<String?, Map<String?, String?>>
        for (manualColumnDefinition in targetColumns.keys) {
            val columnSet: Set<String?>
            if (targetColumns.containsKey(manualColumnDefinition).not()) {
                columnSet = Collections.emptySet()
            } else {
                val manualColumn: MutableSet<String?> = HashSet()
                for ((key, indexName) in (targetColumns[manualColumnDefinition])!!) {
                    if (columns.contains(key)) {
                        manualColumn.add(indexName)
                    }
                }
                columnSet = Collections.unmodifiableSet(manualColumn)
            }
            manualColumns[manualColumnDefinition] = columnSet
        }
        return manualColumns
    }

    /**
     * This method, getFlags, getSource and getContentInfo all read the platform ContentInfo stored
     * by the type 5 constructor.
     */
    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Returns false and leaves the view untouched unless the behavior's s check accepts the child;
     * otherwise the view is shifted off by its own width and made fully transparent.
     */
    override fun dismissView(child: View): Boolean {
        val child1 = child
        var a1: WeakHashMap<*, *>? = null
        if ((target as SwipeDismissBehavior<*>).s(child1)) {
            a1 = ViewRegistry.entries
            // 1 for right-to-left layouts, 0 otherwise.
            val i = if (LayoutDirectionHelper.getLayoutDirection(child1) == View.LAYOUT_DIRECTION_RTL) 1 else 0
            val d1 = (target as SwipeDismissBehavior<*>).d
            val distance = child1.width
            // Tracing the cases: d 0 with RTL, or d 1 with LTR, moves the child left by its width;
            // d 0 with LTR, d 1 with RTL, or any other d value moves it right.
            child1.offsetLeftAndRight(if (d1 == 0 && i != 0 || d1 == 1 && i == 0) -distance else distance)
            child1.alpha = 0F
            (target as SwipeDismissBehavior<*>).b?.onDismiss(child1)
            return true
        }
        return false
    }

    /**
     * Any menu change is handled by asking the delegate to close the menu.
     */
    override fun onMenuChanged(menu: MenuModel, structureChanged: Boolean) {
        (target as ActivityDelegate).closeMenu(menu)
    }

    override fun d(owner: w_2?) {}

    /**
     * Runs the payload through the handler. Runtime exceptions pass through unchanged, while
     * checked exceptions are wrapped in TunnelException so callers can unwrap the original cause.
     */
    override fun runTunneled(f: Payload): Payload {
        val handler = target as PayloadHandler
        val callable = PayloadCallable(f, handler)
        val tunnelCode = TunnelException.code
        val result: Any? = try {
            callable.call()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            throw TunnelException(
                "TunnelExceptions should always be unwrapped to deal with the checked exception underneath, this message should never be seen if TunnelException is used properly.",
                e
            )
        }
        return result as Payload
    }

    /**
     * Does nothing when the menu view has no x callback.
     */
    override fun dispatchMenuChanged(menu: MenuModel) {
        val callback = (target as ActionMenuView).x
        callback?.dispatchMenuChanged(menu)
    }

    /**
     * Reports the item as handled only when a handler is attached and its toolbar's I.L(item)
     * returns true; in every other case it returns false.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val menuView = target as ActionMenuView
        if (menuView.C != null) {
            val handler = menuView.C as ToolbarMenuHandler
            if ((handler.delegate as Toolbar).I.L(item)) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the left, top and right insets into the padding holder before calling update. The
     * insets are returned unchanged, so they are passed on and not consumed.
     */
    override fun applyWindowInsets(v: View, insets: WindowInsetsData): WindowInsetsData {
        (target as PaddingHolder).left = insets.left()
        (target as PaddingHolder).top = insets.top()
        (target as PaddingHolder).right = insets.right()
        (target as PaddingHolder).update()
        return insets
    }

    /**
     * getSize and isEnabled cast their argument, not the target, to StyleEntry.
     */
    override fun getSize(size: Any): Int {
        return (size as StyleEntry).size
    }

    override fun j(o: Any?) {
        Guards.check(o)
        throw NullPointerException()
    }

    override fun isEnabled(b: Any): Boolean {
        return (b as StyleEntry).enabled
    }

    override fun l(o: Any?) {
        Guards.check(o)
        throw NullPointerException()
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo {
        return (target as ContentInfo)
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * Each ad callback below does nothing when the adapter has no callback attached.
     */
    override fun onAdClicked() {
        val adapter = target as InterstitialAdapter
        if (adapter.callback != null) {
            adapter.callback.reportAdClicked()
        }
    }

    override fun onAdDismissed() {
        val adapter = target as InterstitialAdapter
        if (adapter.callback != null) {
            adapter.callback.onAdClosed()
        }
    }

    /**
     * When the ad is shown, it reports the ad as opened first and then records the impression.
     */
    override fun onAdShowed() {
        val adapter = target as InterstitialAdapter
        if (adapter.callback != null) {
            adapter.callback.onAdOpened()
            (target as InterstitialAdapter).callback.reportAdImpression()
        }
    }

    /**
     * Only the first entry decides the animation kind, so an empty list throws
     * IndexOutOfBoundsException; a static first entry gives a StaticValueAnimation and any other
     * gives a KeyframeValueAnimation.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createSource(): ValueAnimation {
        val list = target as List<KeyframeEntry>
        return if (list[0].isStatic()) {
            StaticValueAnimation(list, 1)
        } else KeyframeValueAnimation(list)
    }

    /**
     * Forwards the bundle to the logger under the fixed pair of strings.
     */
    override fun logAdEvent(bundle: Bundle?) {
        val publisher: EventLoggerImpl = target as EventLoggerImpl
        publisher.log("clx", "_ae", bundle)
    }

    /**
     * Returns true even when the window has no callback to notify.
     */
    override fun openMenu(menu: MenuModel): Boolean {
        val callback = (target as ActivityDelegate).window.callback
        // 108 is the support action bar feature id
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun getList(): List<*> {
        return target as List<*>
    }

    /**
     * True only for a list with exactly one entry, and only when that entry is static.
     */
    override fun isSingleItem(): Boolean {
        val list = target as List<*>
        return list.size == 1 && (list[0] as KeyframeEntry).isStatic()
    }

    /**
     * Only type 5 has a custom text form, which wraps the content info.
     */
    override fun toString(): String {
        return when (type) {
            5 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * Wraps the render spec in a ConfigHolder and starts all twelve counters at zero.
     */
    fun build(): Any {
        val holder = ConfigHolder(target as RenderSpec)
        return RenderState(holder,
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0),
            Counter(0, 0, 0))
    }

    /**
     * A null frame throws NullPointerException before anything reaches the sink.
     */
    fun submitFrame(frame: MediaFrame?) {
        (target as FrameSinkImpl).submit(frame!!)
    }

    fun onTimeSyncInitialized() {
        val source = target as StreamSource
        // The initialized flag and the offset are read together under TimeSync.lock.
        val offset = synchronized(TimeSync.lock) {
            // -9223372036854775807 marks an unset time
            if (TimeSync.initialized) TimeSync.offsetMs else -9223372036854775807L
        }
        val sourceId = StreamSource.sourceId
        source.elapsedRealtimeOffsetMs = offset
        // Called only after the new offset has been assigned, so the refresh sees the new offset.
        source.refresh(true)
    }

    /**
     * If a plain file already sits at the directory path, it is deleted first so that mkdirs can
     * create the directory.
     */
    fun getNetworkCacheDir(): File {
        val holder = target as ConfigHolder
        val file = File(holder.context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes; for example, 2500 bytes arrive as reads of
     * 1024, 1024 and 452 before read returns -1.
     */
    @Throws(IOException::class)
    fun writeTempCacheFile(cacheKey: String, stream: InputStream, fileType: CacheFileType): File {
        val fileName = buildCacheFileName(cacheKey, fileType, true)
        val file = File(getNetworkCacheDir(), fileName)
        // The outer finally closes the input stream even if the output file cannot be opened, and
        // the inner one closes the output before that.
        try {
            // FileOutputStream truncates any existing temporary file with the same name.
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    /**
     * A null context throws NullPointerException with the message below; otherwise it returns the
     * context paired with its package name.
     */
    override fun provide(): Any {
        val context = (target as ContextModule).holder.context
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return PackageContext(context, context.packageName)
    }

    /**
     * Generic constructor that stores any target under a type code chosen by the caller.
     */
    constructor(c2: Any?, type: Int) {
        this.type = type
        this.target = c2
    }

    /**
     * Type 12: the target is a proxy for the boundary interface, with calls routed to the handler.
     */
    constructor(handler: InvocationHandler) {
        this.type = 12
        this.target = ProxyFactory.create(WebMessagePortBoundaryInterface::class.java, handler) as WebMessagePortBoundaryInterface
    }

    constructor(c2: Map<*, *>) {
        this.type = 27
        this.target = c2
    }

    /**
     * Type 20: the target is a new pool created with size 5.
     */
    constructor() {
        this.type = 20
        this.target = SizedPool(5)
    }

    /**
     * Type 9: rejects a null view with a message before wrapping it.
     */
    constructor(view: TextView?) {
        this.type = 9
        if (view == null) {
            throw NullPointerException("textView cannot be null")
        }
        this.target = TextViewHelper(view)
    }

    constructor(info: ContentInfo) {
        this.type = 5
        this.target = info
    }

    constructor(behavior: SwipeDismissBehavior<*>) {
        this.type = 24
        this.target = behavior
        // Each value is clamped to the range 0 to 1, so f becomes 0.1, g becomes 0.6, and d is set
        // to 0, which dismissView uses to choose the slide direction.
        behavior.f = Math.min(Math.max(0.0f, 0.1f), 1.0f)
        behavior.g = Math.min(Math.max(0.0f, 0.6f), 1.0f)
        behavior.d = 0
    }

    /**
     * Type 10 gives an audio attributes builder and type 17 a null target. Any other type picks an
     * insets builder by SDK level: 30 and above use the Api30 builder, 29 uses the Api29 builder,
     * and anything lower uses the base builder.
     */
    constructor(type: Int) {
        this.type = type
        this.target = when (type) {
            10 -> AudioAttributes.Builder()
            17 -> null
            else -> {
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 30) {
                    InsetsBuilderApi30()
                } else if (sdk >= 29) {
                    InsetsBuilderApi29()
                } else {
                    InsetsBuilderBase()
                }
            }
        }
    }
}
