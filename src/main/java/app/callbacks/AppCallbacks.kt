/*
 * Bundles unrelated callback handlers into one class that works through a single untyped delegate,
 * and each method casts that delegate to the type it needs: a cascading menu, an ad holder, a
 * profile install receiver, a byte reader, a split config parser, an event channel or a view
 * processor. The caller must therefore build each instance with the delegate its methods expect,
 * or the first cast throws ClassCastException. Some handlers fill JSON or padding from device and
 * inset state, log results, or post delayed and background work to Android handlers. Others read
 * ID3 headers, parse split-install XML attributes, or walk ad-related root views in z order.
 */
package app.callbacks

import accessibility.ViewCommand
import adutil.JsonRects
import adutil.ModeSwitch
import ads.NativeAdHolder
import adview.ChildVisitor
import adview.ViewProcessor
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.lifecycle.w_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2
import audio.AudioEventTask
import audio.AudioRenderer
import checks.Checks
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import device.UiModeHolder
import dialog.DialogDismissListener
import dialog.DialogError
import enums.EnumOrdinals
import events.UpdateListener
import extract.PeekableInput
import flow.EventChannel
import flow.EventSink
import footer.FooterItem
import items.ItemState
import itemstate.ItemStateReader
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.TimeZone
import layout.Padding
import logging.AdLog
import menu.CascadingMenu
import menu.MenuEntry
import menu.MenuInfo
import menu.MenuItemTask
import menu.MenuModel
import metadata.Id3TagDecoder
import modes.DeviceModes
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import pager.PagerAccessibility
import profile.ProfileDiagnostics
import registry.AdSessionRegistry
import session.AdSession
import split.ElementHandler
import split.SplitConfigParser
import splitinstall.ErrorCodes
import tags.FramePredicate
import util.ByteReader
import util.Utils
import viewcompat.InsetsListener
import viewcompat.InsetsSnapshot
import viewcompat.ViewLayout
import viewcompat.ViewRegistry
import walker.ViewTreeWalker
import widget.MenuHoverListener
import widget.PopupCallback

/**
 * Implements many listener interfaces at once, but only the methods whose delegate cast matches
 * the object passed in can be called safely on a given instance.
 */
open class AppCallbacks(@JvmField var delegate: Any?) : MenuHoverListener, PopupCallback, ItemStateReader, InsetsListener,
    androidx.databinding.d_2, ProfileDiagnostics, ViewCommand, PAGNativeAdInteractionListener, UpdateListener, FooterItem,
    ElementHandler, Continuation<Any?, Any?>, ViewProcessor {

    constructor() : this(null)

    /**
     * Chooses the delegate from a type code: 18 gives a ByteReader whose 10-byte buffer holds
     * exactly one ID3 header for readId3Metadata, 20 gives a SparseArray, 28 gives a date
     * formatter, and any other code gives a HashMap.
     */
    constructor(type: Int) : this(null) {
        this.delegate = when (type) {
            18 -> ByteReader(10)
            20 -> SparseArray<Any>()
            // Uses an ISO-8601 pattern with a literal Z, so the zone is fixed to UTC to make that
            // suffix true, and Locale.US keeps digits ASCII whatever the device locale.
            28 -> SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            else -> HashMap<Any, Any>()
        }
    }

    /**
     * Returns a JSON object from JsonRects.create whose noOutputDevice flag depends only on the
     * device's UI mode type; the view argument is not read.
     */
    override fun buildOutputDeviceJson(view: View): JSONObject {
        val json = JsonRects.create(0, 0, 0, 0)
        val uiModeManager = UiModeHolder.uiModeManager
        var currentModeType = 0
        // The mode type is captured through also, so only a manager reporting television selects
        // DeviceModes.television, and a missing manager or any other type falls back to 2.
        val uiMode = if (uiModeManager != null && uiModeManager.currentModeType.also { currentModeType = it } != Configuration.UI_MODE_TYPE_NORMAL && currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            DeviceModes.television
        } else {
            2
        }


        // The chosen mode's ordinal is looked up in ModeSwitch.map, and the flag is true only when
        // that entry is 1, including false when the entry is absent.
        val deviceInfo = when (ModeSwitch.map[EnumOrdinals.ordinalOf(uiMode)]) {
            1 -> true
            else -> false
        }

        try {
            json.put("noOutputDevice", deviceInfo)
        } catch (e: JSONException) {
            AdLog.error("Error with setting output device status", e)
        }

        return json
    }

    /**
     * Moves the delegate's pager to the page after the one the given ViewPager2 shows, for example
     * from item 3 to 4, and reports the action handled even when t is false and nothing moves.
     */
    override fun advancePager(view: View): Boolean {
        val nextItem = (view as ViewPager2).currentItem + 1
        val viewPager = (delegate as PagerAccessibility).viewPager

        if (viewPager.t) {
            viewPager.c(nextItem, true)
        }

        return true
    }


    /**
     * Both readers cast to ItemState, so any other item type throws ClassCastException.
     */
    override fun getItemId(item: Any?): Int = (item as ItemState).id

    /**
     * Always ends by throwing NullPointerException after Checks.inspect has seen the item;
     * rejectSelection behaves the same way.
     */
    override fun rejectOperation(item: Any?) {
        Checks.inspect(item)
        throw NullPointerException()
    }

    override fun isItemSelected(item: Any?): Boolean = (item as ItemState).selected

    override fun rejectSelection(item: Any?) {
        Checks.inspect(item)
        throw NullPointerException()
    }


    override fun onStateChanged(state: w_2) {
    }

    /**
     * Replaces any pending hover work with one task that runs 200 ms from now, carrying the shown
     * menu that follows the hovered one.
     */
    override fun scheduleLoad(menu: MenuModel, item: MenuEntry) {

        val handler = (delegate as CascadingMenu).handler
        // A null token clears every callback and message on the handler, so only the newest hover
        // task survives.
        handler.removeCallbacksAndMessages(null)
        val size = (delegate as CascadingMenu).shownMenus.size
        var index = 0

        // find the position of the hovered menu among the shown ones
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            // Matching is by identity, not equals, so an equal but distinct menu model counts as
            // not shown and nothing is scheduled.
            if (menu === ((delegate as CascadingMenu).shownMenus[index] as MenuInfo).menu) {
                break
            }
            index++
        }

        if (index == -1) {
            return
        }
        // With three shown menus and the hovered one at index 1, nextInfo becomes the entry at
        // index 2; if the hovered one is last, nextInfo is null.
        index++

        val nextInfo: MenuInfo? = if (index < (delegate as CascadingMenu).shownMenus.size) {
            (delegate as CascadingMenu).shownMenus[index] as MenuInfo
        } else {
            null
        }

        val task = MenuItemTask(0, this, nextInfo, item, menu)

        // The task is posted with the menu as its token, which is what lets cancelPending remove
        // only this menu's work.
        val runAt: Long = SystemClock.uptimeMillis() + 200L
        (delegate as CascadingMenu).handler.postAtTime(task, menu, runAt)

    }

    override fun cancelPending(menu: MenuModel, item: MenuItem) {
        (delegate as CascadingMenu).handler.removeCallbacksAndMessages(menu)
    }


    /**
     * Forwards the click to the holder's callback only when one is set, so events before a
     * callback is attached are dropped.
     */
    override fun onAdClicked() {
        if ((delegate as NativeAdHolder).callback != null) {
            (delegate as NativeAdHolder).callback.reportAdClicked()
        }
    }

    override fun onAdDismissed() {

    }

    /**
     * Reports an impression the same way, also skipped while no callback is set.
     */
    override fun onAdShowed() {
        if ((delegate as NativeAdHolder).callback != null) {
            (delegate as NativeAdHolder).callback.reportAdImpression()
        }
    }




    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }


    /**
     * Turns an install result code into its name for logging, then records the raw code on the
     * receiver.
     */
    override fun onInstallResult(code: Int, payload: Any?) {
        var message = ""

        // Codes with no branch, such as 9 or 12, leave the message empty but are still logged and
        // stored.
        when (code) {
            1 -> {
                message = "RESULT_INSTALL_SUCCESS"
            }

            2 -> {
                message = "RESULT_ALREADY_INSTALLED"
            }

            3 -> {
                message = "RESULT_UNSUPPORTED_ART_VERSION"
            }

            4 -> {
                message = "RESULT_NOT_WRITABLE"
            }

            5 -> {
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }

            6 -> {
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }

            7 -> {
                message = "RESULT_IO_EXCEPTION"
            }

            8 -> {
                message = "RESULT_PARSE_EXCEPTION"
            }

            10 -> {
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }

            11 -> {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
        }

        // Only codes 6, 7 and 8 go to the error log with the payload as a Throwable, while all
        // others go to the debug log without it.
        if (
            code == 6
            || code == 7
            || code == 8) {
            Log.e("ProfileInstaller", message, payload as Throwable?)
        }else {
            Log.d("ProfileInstaller", message)
        }

        (delegate as ProfileInstallReceiver).resultCode  = code
    }


    /**
     * Adds the system insets to the padding values the caller passed in and applies them as
     * relative padding, returning the insets unchanged so later listeners still see them.
     */
    override fun applyWindowInsets(view: View, insets: InsetsSnapshot, padding: Padding): InsetsSnapshot {
        padding.bottom = padding.bottom + insets.systemBottom()
        val viewMap = ViewRegistry.viewMap
        val isRtl = ViewLayout.getLayoutDirection(view) == 1
        val systemWindowInsetLeft: Int = insets.systemLeft()
        val systemWindowInsetRight: Int = insets.systemRight()
        // in right-to-left layouts the start side is on the right
        padding.start += if (isRtl) systemWindowInsetRight else systemWindowInsetLeft
        padding.end += if (isRtl) systemWindowInsetLeft else systemWindowInsetRight
        ViewLayout.setPaddingRelative(view, padding.start, padding.top, padding.end, padding.bottom)
        return insets
    }


    /**
     * Reads every ID3 tag stacked at the start of the input, decodes only the first, and leaves
     * the peek position just after the last tag so later reads start past all of them.
     */
    @Throws(IOException::class)
    fun readId3Metadata(input: PeekableInput, frameDecoder: FramePredicate?): Metadata? {
        var metadata: Metadata? = null
        var totalSize = 0

        while (true) {
            try {
                // Peeks the 10-byte tag header into the delegate reader's buffer, and running out
                // of input before a full header simply ends the scan.
                input.peek(0, 10, (delegate as ByteReader).data)
            } catch (e: EOFException) {
                break
            }

            (delegate as ByteReader).setPosition(0)
            // 4801587 is the "ID3" tag header
            if ((delegate as ByteReader).readUInt24() != 4801587) {
                break
            }

            (delegate as ByteReader).skip(3)
            val framesSize = (delegate as ByteReader).readSynchsafeInt()
            // The size excludes the header, so frames of 1000 bytes give a tag of 1010 bytes.
            val tagSize = framesSize + 10
            if (metadata == null) {
                val id3Data = ByteArray(tagSize)
                System.arraycopy((delegate as ByteReader).data, 0, id3Data, 0, 10)
                // The header already in the buffer is copied first, then the frames are peeked
                // after it, so the decoder gets the whole tag.
                input.peek(10, framesSize, id3Data)
                metadata = Id3TagDecoder(frameDecoder).decode(tagSize, id3Data)
            } else {
                // Later tags are not decoded, only stepped over so the total still counts them.
                input.advancePeek(framesSize)
            }

            totalSize += tagSize
        }

        // Resetting and then advancing by the summed size moves past all tags in one step, for
        // example 1010 + 200 = 1210 bytes for two tags.
        input.resetPeek()
        input.advancePeek(totalSize)
        return metadata
    }

    /**
     * Completes any task continuation with null without reading the task.
     */
    override fun then(task: Task<Any?>): Any? {
        return null
    }

    /**
     * Logs the sink error, then hands it to the dispatcher's handler; when that handler is null
     * the event is only logged.
     */
    fun onAudioSinkError(e: Exception) {
        Utils.logThrowable("MediaCodecAudioRenderer", "Audio sink error", e)
        val eventDispatcher = (delegate as AudioRenderer).eventDispatcher
        val handler = eventDispatcher.c as Handler?
        if (handler != null) {
            handler.post(AudioEventTask(eventDispatcher, e, 0))
        }

    }


    /**
     * Records the error code for one module from the attributes of the current split-install-error
     * element, then moves the parser to its end tag.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    override fun parseSplitInstallError() {
        var module: String? = null
        var splitInstallErrorCodeStr: String? = null

        // If an attribute name repeats, the last value read wins.
        for(i in 0 until (delegate as SplitConfigParser).parser.attributeCount) {
            if ("module" == (delegate as SplitConfigParser).parser.getAttributeName(i)) {
                module = (delegate as SplitConfigParser).parser.getAttributeValue(i)
            }

            if ("errorCode" == (delegate as SplitConfigParser).parser.getAttributeName(i)) {
                splitInstallErrorCodeStr = (delegate as SplitConfigParser).parser.getAttributeValue(i)
            }
        }

        if (module != null && splitInstallErrorCodeStr != null) {
            // The code name must be present in ErrorCodes.byName, otherwise parsing stops with
            // IllegalArgumentException.
            val errorCode = ErrorCodes.byName[splitInstallErrorCodeStr] as Int? ?: throw IllegalArgumentException("$splitInstallErrorCodeStr is unknown error.")

            // The target map has to be set on the config before parsing, otherwise this throws
            // IllegalStateException.
            val errorMap = (delegate as SplitConfigParser).config.errorCodesByModule as MutableMap<String, Int>? ?:
            throw IllegalStateException("Property \"splitInstallErrorCodeByModule\" has not been set")
            errorMap[module] = errorCode
            // Event 3 is the pull parser's END_TAG, so this loop stops at the next end tag, which
            // is this element's own when it has no children.
            while((delegate as SplitConfigParser).parser.next() != 3) {
                //skip
            }
        } else {
            // The error names the element so a broken config entry can be found even when only one
            // of the two attributes is missing.
            throw XmlPullParserException(
                String.format(
                    "'%s' element does not contain 'module'/'errorCode' attributes.",
                    "split-install-error"
                ), (delegate as SplitConfigParser).parser, null
            )
        }
    }



    /**
     * Wraps the listener and message in a DialogError and sends it on the delegate channel; a null
     * callback throws at !! before anything is sent.
     */
    fun reportError(callback: DialogDismissListener?, message: String?) {
        val error = DialogError(callback!!, message)
        ((delegate as EventSink) as EventChannel).send(error)
    }


    override fun notifyVisibleViews(
        visibleViews: View,
        mSession: JSONObject,
        mPromoterView: ChildVisitor,
        mIsFriendlyObstructionsObstructionAdded: Boolean,
    ) {
        // Collects the distinct root views of visible ad views, sorted by ascending z, and then
        // walks each one with the delegate as the processor.
        val orderedViewList = ArrayList<View>()
        val friendlyAdViews: AdSessionRegistry? = AdSessionRegistry.instance
        if (friendlyAdViews != null) {
            val sessions = Collections.unmodifiableCollection(friendlyAdViews.sessions)
            // Identity keys make one window's root count once even when several ad views share it,
            // and the capacity is sized from the session count.
            val rootViewSet = IdentityHashMap<View, View>(sessions.size * 2 + 3)
            sessions@ for (friendlyObstructionWeakReference in sessions as Collection<AdSession>) {
                // Each session holds its view weakly, so a collected, detached or not shown view
                // is skipped.
                val adView = friendlyObstructionWeakReference.viewRef.get() as View?
                if (adView != null && adView.isAttachedToWindow && adView.isShown) {
                    // skip views hidden by a fully transparent ancestor
                    var current: View? = adView
                    while (current != null) {
                        if (current.alpha == 0.0f) {
                            // Continuing the labelled outer loop drops this session at the first
                            // ancestor with alpha 0 instead of only leaving the ancestor walk.
                            continue@sessions
                        }
                        val parent = current.parent
                        current = if (parent is View) parent else null
                    }
                    val rootView = adView.rootView
                    if (rootView != null && !rootViewSet.containsKey(rootView)) {
                        rootViewSet[rootView] = rootView
                        val rootViewZIndex = rootView.z
                        var index = orderedViewList.size
                        // Insertion sort keeps the list ordered by z, and equal z values keep
                        // their arrival order; with roots at z 0 and 2, a new root at z 1 goes
                        // between them.
                        while (index > 0 && orderedViewList[index - 1].z > rootViewZIndex) {
                            index--
                        }
                        orderedViewList.add(index, rootView)
                    }
                }
            }
        }

        for (rootView in orderedViewList) {
            val processor = delegate as ViewProcessor
            (mPromoterView as ViewTreeWalker).visit(rootView, processor, mSession)
        }
    }


    companion object {

        /**
         * Wraps accessibility collection-item info in a new instance, passing columnSpan ahead of
         * the fixed false heading flag and selected, whatever order the parameters are declared
         * in.
         */
        @JvmStatic
        fun fromCollectionItem(rowIndex: Int, rowSpan: Int, columnIndex: Int, selected: Boolean, columnSpan: Int): AppCallbacks {
            return AppCallbacks(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected))
        }


        @JvmStatic
        fun addAssetPath(manager: AssetManager, apkPath: File): Int {
            val result = Utils.invokeMethod(
                manager,
                "addAssetPath",
                Int::class.javaObjectType,
                String::class.java,
                apkPath.path
            ) as Int
            Log.d("SplitCompat", "addAssetPath completed with $result")
            return result
        }
    }
}
