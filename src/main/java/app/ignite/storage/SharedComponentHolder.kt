/*
 * Holds four untyped slots, primary to quaternary, whose contents depend on the constructor that
 * built the object; that constructor's number is recorded in kind. The roles are: adapting compat
 * action-mode callbacks to the framework ActionMode.Callback, AES/GCM string encryption with an
 * Android keystore key, and forwarding media segment events after remapping them. It also provides
 * split-install storage and status posts, a one-at-a-time task queue, chaining of Play Services
 * tasks, and building process and OS records. Each method casts the slots to the types its
 * constructor stored, so calling it on an object built by another constructor fails with a cast or
 * null error.
 */
package app.ignite.storage

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Pair
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import report.OperatingSystemDetails
import report.ProcessDetails
import session.ChoiceDialogFragment
import session.ConsentFormDismissCallback
import inject.BillingRepository
import inject.InstanceProvider
import menu.MenuItemWrapper
import menu.MenuModel
import menu.MenuWrapper
import menuitem.CompatMenuItem
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import app.callbacks.AppCallbacks
import security.DecryptionHelper
import app.request.PlatformHelper
import source.SegmentEventDispatcher
import source.SegmentEventListener
import source.SegmentId
import source.SegmentLoadInfo
import source.SegmentMediaData
import splits.ContextProvider
import splits.SplitCallback
import splits.SplitInstallRequest
import splits.SplitSessionManager
import splits.SplitStorage
import splitfiles.SplitFileStorage
import dispatch.SplitStateRunnable
import action.ActionModeCallback
import action.ActionModeWrapper
import action.CompatActionMode
import items.FooterItem
import collection.SimpleHashMap
import collection.SimpleMap
import collection.SparseMap
import pool.InstanceCache
import callback.AnimatorCallback
import animation.StateAnimatorEntry
import log.Logger
import util.PlayerUtil
import playback.MediaSourceEntry
import player.EventDispatchers
import serial.ValueSerializer
import service.MusicService
import store.TokenStore
import token.StoredToken
import token.TokenResult
import tasks.TaskItem

/**
 * Implements several unrelated callback interfaces at once, but on any one object only the methods
 * that match its constructor's slot layout can be used.
 */
class SharedComponentHolder : ActionModeCallback, SegmentEventListener, ConsentFormDismissCallback,
    InstanceProvider, SplitCallback, SuccessContinuation<Any?, Any?> {

    /**
     * The meaning of each slot is set by the constructor and documented there; methods cast it on
     * every use rather than caching a typed copy.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var quaternary: Any? = null
    /**
     * Set once by every constructor; constructor(kind) and initKeyStore branch on it, and the
     * other constructors fix it to their own number.
     */
    @JvmField
    val kind: Int

    /**
     * Stores the values exactly as given, with no checks; null slots are allowed, and
     * buildProcessInfo and buildPlatformInfo report them by name.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    /**
     * Each of the four listeners receives the application context rather than the context passed
     * in, together with the same service.
     */
    constructor(context: Context, service: MusicService) {
        kind = 0
        val applicationContext = context.applicationContext
        primary = MusicService2(applicationContext, service)
        secondary = ServiceStateListener(applicationContext, service)
        tertiary = DialogShowListener(applicationContext, service)
        quaternary = DialogDismissListener(applicationContext, service)
    }

    /**
     * primary is the framework callback to drive, secondary the context for wrappers, tertiary a
     * list caching ActionModeWrapper objects and quaternary a map caching Menu wrappers by
     * MenuModel.
     */
    constructor(f: Context, s: ActionMode.Callback) {
        kind = 1
        tertiary = ArrayList<Any>()
        quaternary = SimpleMap<Any, Any> ()
        secondary = f
        primary = s
    }
    /**
     * Every one of the four callbacks resolves the compat mode through getOrCreateActionMode, so
     * the framework callback sees the same ActionMode object from create through destroy; the
     * wrapper is not removed from tertiary here.
     */
    override fun onDestroyActionMode2(mode: CompatActionMode) {
        (primary as ActionMode.Callback ).onDestroyActionMode(
            getOrCreateActionMode(
                mode
            )
        )
    }

    override fun onCreateActionMode2(mode: CompatActionMode, menu: MenuModel): Boolean {
        return (primary as ActionMode.Callback)
            .onCreateActionMode(getOrCreateActionMode(mode), getOrCreateMenu(menu))
    }

    /**
     * The clicked item gets a new MenuItemWrapper on every click, unlike menus and modes, and must
     * be a CompatMenuItem or the cast throws.
     */
    override fun onActionItemClicked2(mode: CompatActionMode, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback )
            .onActionItemClicked(
                getOrCreateActionMode(mode),
                MenuItemWrapper(secondary as Context, item as CompatMenuItem)
            )
    }
    override fun onPrepareActionMode2(mode: CompatActionMode, menu: MenuModel): Boolean {
        return (primary as ActionMode.Callback )
            .onPrepareActionMode(getOrCreateActionMode(mode), getOrCreateMenu(menu))
    }

    /**
     * On a lookup miss, wraps the model and stores the wrapper, so later calls with the same
     * MenuModel return that same Menu instance.
     */
    fun getOrCreateMenu(menu: MenuModel): Menu {
        return (quaternary as SimpleMap<MenuModel, Menu>)
            .get(menu)
            ?: MenuWrapper(secondary as Context, menu)
                .also {
                    (quaternary as SimpleMap<MenuModel, Menu>).put(
                        menu,
                        it
                    )
                }
    }

    /**
     * Linear scan that matches on reference identity of the wrapped mode rather than equals; null
     * entries are skipped. On a miss the new wrapper is appended, so the list grows by one per
     * distinct mode.
     */
    fun getOrCreateActionMode(mode: CompatActionMode): ActionModeWrapper {
        for (i in 0 until (tertiary as ArrayList<ActionModeWrapper?>).size) {
            val actionMode =
                (tertiary as ArrayList<ActionModeWrapper?>)[i]
            if (actionMode != null && actionMode.wrapped === mode
            ) {
                return actionMode
            }
        }

        val actionMode =
            ActionModeWrapper(secondary as Context, mode)
        (tertiary as ArrayList<ActionModeWrapper?>).add(
            actionMode
        )
        return actionMode
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Needs initKeyStore to have run on a kind 9 object: a null secondary means no key was loaded,
     * and the method then returns null. The result pairs the Base64 IV with the Base64 ciphertext,
     * and both are needed to decrypt. For example, 5 UTF-8 bytes become 21 bytes (5 plus a 16-byte
     * tag), which Base64 encodes as 28 characters plus a line break.
     */
    fun encryptString(str: String): Pair<String, String>? {
        var keyString: Pair<String, String>? = null

        if (secondary as PlatformHelper? != null) {
            val key = primary as SecretKey
            val secureRandom = SecureRandom()
            // 12 random bytes form the GCM IV; the same bytes must be given to decryptString,
            // after Base64-decoding the first element of the pair.
            val iv: ByteArray = secureRandom.generateSeed(12)
            val c: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
            c.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
            val os = ByteArrayOutputStream()
            val cos = CipherOutputStream(os, c)
            cos.write(str.toByteArray(charset("UTF-8")))
            // Closing the cipher stream finishes the GCM operation and writes the authentication
            // tag; reading os before this would leave the tag out.
            cos.close()
            val enc: ByteArray = os.toByteArray()
            os.close()
            val encryptedString: String = Base64.encodeToString(enc, Base64.DEFAULT)

            keyString = Pair(
                Base64.encodeToString(iv, Base64.DEFAULT),
                encryptedString
            )
        }
        return keyString
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * keyString is the raw IV bytes, not Base64, while encrypted is the Base64 ciphertext from
     * encryptString. Returns null when tertiary was never set, which initKeyStore does only after
     * it obtains a SecretKey.
     */
    fun decryptString(encrypted: String?, keyString: ByteArray?): String? {
        var decryptedInput: String? = null
        if (tertiary as DecryptionHelper?  != null) {
            val key = primary as SecretKey
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            // The tag length of 128 must match the value used in encryptString, or the ciphertext
            // cannot be verified.
            c.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, keyString))
            val decodedValue = Base64.decode(encrypted, Base64.DEFAULT)
            val bis = ByteArrayInputStream(decodedValue)
            val cis = CipherInputStream(bis, c)
            val input: MutableList<Byte> = ArrayList()
            var data: Int
            // read() returns -1 at the end of the stream; each other value is one plaintext byte,
            // collected and then copied into an array of exact size.
            while (cis.read().also { data = it } != -1) {
                input.add(data.toByte())
            }
            val decryptedData = ByteArray(input.size)
            for (i in decryptedData.indices) {
                decryptedData[i] = input[i]
            }
            decryptedInput = String(decryptedData, charset("UTF-8"))

        }

        return decryptedInput
    }

    /**
     * For kind 9, loads the keystore key; for every other kind, starts the next queued task, which
     * is what enqueueTask relies on for kind 19 objects.
     */
    fun initKeyStore() {
        when (kind) {
            9 -> {
                Logger.debug("%s : init", "EncryptionManager")
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // The Android keystore takes no input stream; load(null) is required before any
                // alias lookup.
                keyStore.load(null)
                if (!keyStore.containsAlias("dtx_ignite_service_storage")) {
                    // A generator bound to the AndroidKeyStore provider stores the key under the
                    // alias in the spec, so generateKey's return value is not kept and the key is
                    // read back below.
                    KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore"
                    )
                        .apply { init(quaternary as AlgorithmParameterSpec?) }.generateKey()
                }
                val key = keyStore.getKey("dtx_ignite_service_storage", null)
                // Only when a SecretKey comes back are secondary and tertiary set; they act as the
                // non-null gates that encryptString and decryptString check.
                if (key is SecretKey) {
                    primary = key
                    secondary = PlatformHelper(2)
                    tertiary = DecryptionHelper(1)
                }
            }

            else -> {
                // Runs the next queued task, if any, on the single-thread executor
                val task = (tertiary as ArrayDeque<TaskItem>).poll()
                // quaternary marks the task recorded as running; poll returns null on an empty
                // queue, which clears the mark so the next enqueueTask starts at once.
                quaternary = task
                task?.executeOnExecutor(secondary as ThreadPoolExecutor)
            }
        }
    }

    /**
     * Every animator gets the shared AnimatorCallback listener from quaternary before its entry is
     * appended to the primary list.
     */
    fun addStateAnimator(states: IntArray, animator: ValueAnimator) {
        val entry = StateAnimatorEntry(states, animator)
        animator.addListener(quaternary as Animator.AnimatorListener?)
        (primary as ArrayList<StateAnimatorEntry>).add(entry)
    }

    /**
     * Like every segment callback, this one first calls updateSegmentState; if the segment does
     * not belong to this entry the event is dropped, otherwise it goes to the freshly updated
     * tertiary dispatcher.
     */
    override fun onSegmentRetry(segmentIdx: Int, mediaSegment: SegmentId?) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (tertiary as ChoiceDialogFragment).segmentRetry()
        }
    }

    override fun onSegmentDownloaded(
        segmentIdx: Int,
        mediaSegment: SegmentId?,
        downloadedBytes: SegmentLoadInfo,
        downloadedLoadEventInfo: SegmentMediaData
    ) {
        // Load events go to the SegmentEventDispatcher in secondary, which updateSegmentState may
        // just have replaced.
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (secondary as SegmentEventDispatcher).segmentDownloaded(downloadedBytes, downloadedLoadEventInfo)
        }
    }

    override fun onSegmentSkipped(segmentIdx: Int, mediaSegment: SegmentId?) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (tertiary as ChoiceDialogFragment).segmentSkipped()
        }
    }

    override fun onSegmentProgress(segmentIdx: Int, mediaSegment: SegmentId?, percentDownloaded: Int) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (tertiary as ChoiceDialogFragment).segmentProgress(percentDownloaded)
        }
    }

    override fun onSegmentError(segmentIdx: Int, mediaSegment: SegmentId?, e: Exception) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (tertiary as ChoiceDialogFragment).segmentError(e)
        }
    }
    override fun onSegmentLoadError(
        segmentIdx: Int,
        mediaSegment: SegmentId?,
        downloadedBytes: SegmentLoadInfo,
        downloadedLoadEventInfo: SegmentMediaData,
        e: IOException,
        errorWasHandled: Boolean
    ) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (secondary as SegmentEventDispatcher).segmentLoadError(
                downloadedBytes,
                downloadedLoadEventInfo,
                e,
                errorWasHandled
            )
        }
    }

    override fun onSegmentLoaded(
        segmentIdx: Int,
        mediaSegment: SegmentId?,
        downloadedBytes: SegmentLoadInfo,
        downloadedLoadEventInfo: SegmentMediaData
    ) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (secondary as SegmentEventDispatcher).segmentLoaded(downloadedBytes, downloadedLoadEventInfo)
        }
    }

    override fun onUpstreamDiscarded(
        segmentIdx: Int,
        mediaSegment: SegmentId?,
        downloadLoadEventInfo: SegmentMediaData
    ) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (secondary as SegmentEventDispatcher).upstreamDiscarded(downloadLoadEventInfo)
        }
    }
    override fun onSegmentDiscarded(segmentIdx: Int, mediaSegment: SegmentId?, t: SegmentMediaData) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (secondary as SegmentEventDispatcher).segmentDiscarded(t)
        }
    }

    /**
     * Maps the segment onto this media source and refreshes both dispatchers
     * when the window index or segment changed.
     */
    fun updateSegmentState(segmentIdx: Int, mediaSegment: SegmentId?): Boolean {
        // A null mediaSegment skips the lookup and stays null, so the event is still dispatched
        // with the window index alone.
        var adjustedMediaSegment: SegmentId? = null
        if (mediaSegment != null) {
            val entry = primary as MediaSourceEntry
            for (i in 0 until entry.segmentIds.size) {
                // Matches by sequenceNumber; the copy's period key pairs the entry uid with the
                // original key.
                if ((entry.segmentIds.get(i) as SegmentId).sequenceNumber == mediaSegment.sequenceNumber) {
                    adjustedMediaSegment = mediaSegment.withPeriodKey(
                        Pair.create(entry.uid, mediaSegment.periodKey)
                    )
                    break
                }
            }
            if (adjustedMediaSegment == null) {
                // No matching segment id in this entry means the event is not forwarded at all.
                return false
            }
        }
        // The window index is shifted by the entry's offset; for example segmentIdx 2 with
        // indexOffset 5 gives window 7.
        val windowIndex: Int = segmentIdx + (primary as MediaSourceEntry).indexOffset
        if ((secondary as SegmentEventDispatcher)
                .windowIndex != windowIndex || !PlayerUtil.areEqual(
                (secondary as SegmentEventDispatcher).mediaSegment,
                adjustedMediaSegment
            )
        ) {
            // Dispatchers are replaced rather than changed, and only when the window or segment
            // differs, so repeated events for the same segment reuse one instance. The replacement
            // takes its listeners from the base dispatcher in quaternary, with a time offset of 0.
            secondary = SegmentEventDispatcher(
                ((quaternary as EventDispatchers).segmentDispatcher as SegmentEventDispatcher).listeners,
                windowIndex,
                adjustedMediaSegment,
                0L
            )
        }
        if ((tertiary as ChoiceDialogFragment)
                .windowIndex != windowIndex || !PlayerUtil.areEqual(
                (tertiary as ChoiceDialogFragment)
                    .mediaSegment, adjustedMediaSegment
            )
        ) {
            // Same replace-on-change rule for the session dispatcher, built from the base
            // dispatcher's listeners.
            tertiary = ChoiceDialogFragment(
                ((quaternary as EventDispatchers).sessionDispatcher as ChoiceDialogFragment).listeners,
                windowIndex,
                adjustedMediaSegment
            )
        }
        return true
    }

    /**
     * Starts with the base dispatchers from the bundle; updateSegmentState later swaps secondary
     * and tertiary for window-specific copies.
     */
    constructor(dispatchers: EventDispatchers, entry: MediaSourceEntry) {
        kind = 10
        quaternary = dispatchers
        secondary = dispatchers.segmentDispatcher as SegmentEventDispatcher
        tertiary = dispatchers.sessionDispatcher as ChoiceDialogFragment
        primary = entry
    }

    /**
     * tertiary and quaternary are new all-false flag arrays of the same length, kept alongside the
     * caller's selected flags.
     */
    constructor(trackGroups: TrackGroupArray, selected: BooleanArray) {
        kind = 11
        primary = trackGroups
        secondary = selected
        val length = trackGroups.b
        tertiary = BooleanArray(length)
        quaternary = BooleanArray(length)
    }

    /**
     * Fails with the given message when the context holder has no context. The file and storage
     * come from calling the providers in secondary and tertiary, while the quaternary provider is
     * passed through BillingRepository.lazyOf.
     */
    override fun createStorageProvider(): Any {
        val context = (primary as ContextProvider).contextHolder.context
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return SplitFileStorage(
            context,
            (secondary as InstanceProvider).createStorageProvider() as File,
            (tertiary as InstanceProvider).createStorageProvider() as SplitStorage, BillingRepository.lazyOf(
                quaternary as InstanceProvider
            )
        )
    }

    /**
     * Posts to the manager's handler, so the state update runs on that handler's thread and not on
     * the caller's.
     */
    override fun postSplitFinished() {
        (quaternary as SplitSessionManager).handler.post(
            SplitStateRunnable(
                quaternary  as SplitSessionManager,
                primary as SplitInstallRequest,
                5,
                0
            )
        )
    }

    /**
     * Depth-first ordering: list collects nodes with their dependencies first, and set holds the
     * nodes on the current path. With a→[b] and b→[c], the list becomes [c, b, a]. Removing a node
     * from set after its dependencies are visited lets a shared dependency, such as d in a→b→d and
     * a→c→d, be added only once. Revisiting a node that is still on the path, as in a→b→a, throws.
     */
    fun visitDependency(obj: Any?, list: ArrayList<Any?>, set: HashSet<Any?>) {
        if (list.contains(obj)) {
            return
        }
        if (set.contains(obj)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        set.add(obj)
        // secondary maps each node to the list of nodes it depends on; a node with no entry is a
        // leaf.
        val l: ArrayList<Any?>? = (secondary as SimpleMap<Any?, ArrayList<Any?>>).get(obj)
        if (l != null) {
            var n = 0
            val length = l.size
            while (n < length) {
                visitDependency(l[n], list, set)
                ++n
            }
        }
        set.remove(obj)
        list.add(obj)
    }

    /**
     * Same handler post as postSplitFinished, but carrying the progress code.
     */
    override fun postSplitProgress(code: Int) {
        (quaternary as SplitSessionManager).handler.post(
            SplitStateRunnable(
                quaternary as SplitSessionManager, primary as SplitInstallRequest, 6, code
            )
        )
    }

    override fun onSegmentCanceled(
        segmentIdx: Int,
        mediaSegment: SegmentId?,
        downloadedBytes: SegmentLoadInfo,
        downloadedLoadEventInfo: SegmentMediaData
    ) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (secondary as SegmentEventDispatcher).segmentCanceled(
                downloadedBytes,
                downloadedLoadEventInfo
            )
        }
    }

    override fun onSegmentCompleted(segmentIdx: Int, mediaSegment: SegmentId?) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (tertiary as ChoiceDialogFragment).segmentCompleted()
        }
    }
    override fun onSegmentStarted(segmentIdx: Int, mediaSegment: SegmentId?) {
        if (updateSegmentState(segmentIdx, mediaSegment)) {
            (tertiary as ChoiceDialogFragment).segmentStarted()
        }
    }

    /**
     * Serializes work: the callable runs on the executor only after the current tail in secondary
     * completes. The tail then becomes a continuation of the new task, so the next call waits for
     * this one. The lock on tertiary keeps two callers from chaining onto the same tail. The
     * returned task is the callable's own task, not the new tail.
     */
    fun continueWithResult(callable: Callable<*>): Task<*> {
        synchronized(tertiary!!) {
            val task = (secondary as Task<Any?>).continueWith((primary as Executor), FooterItem(this, callable, 22))
            secondary = task.continueWith((primary as Executor), AppCallbacks(this))
            return task
        }
    }

    fun continueWithTaskResult(callable: Callable<*>): Task<*> {
        synchronized(tertiary!!) {
            // continueWithTask completes only when the Task produced by the callable completes, so
            // the chain also waits for that inner task.
            val task = (secondary as Task<Any?>).continueWithTask((primary as Executor), FooterItem(this, callable, 22))
            secondary = task.continueWith((primary as Executor), AppCallbacks(this))
            return task
        }
    }

    /**
     * quaternary is the session manager, primary the request, secondary the intent to broadcast
     * and tertiary the context used to send it.
     */
    constructor(manager: SplitSessionManager, request: SplitInstallRequest, intent: Intent, context: Context) {
        kind = 14
        quaternary = manager
        primary  = request
        secondary = intent
        tertiary  = context
    }
    override fun sendVerificationBroadcast() {
        // The extra is written into the stored intent itself, so a second call on this object logs
        // an error instead of broadcasting again.
        if  (!(secondary         as Intent).getBooleanExtra("triggered_from_app_after_verification", false)) {
            (secondary         as Intent).putExtra("triggered_from_app_after_verification", true);
            (tertiary         as Context).sendBroadcast((secondary         as Intent));
        } else {
            (quaternary         as SplitSessionManager)
                .logger
                .error("Splits copied and verified more than once.");
        }
    }


    /**
     * Saves the token under a key made from the subtype, entity and scope, then returns it as a
     * TokenResult. The default app uses an empty subtype and other apps use their persistence key.
     * If encode returns null nothing is stored, but the token is still returned.
     */
    override fun then(o1: Any?): Task<Any?> {
        val instanceId = primary as FirebaseInstanceId
        val entity = secondary as String
        val scope = tertiary as String
        val token = o1 as String
        val store: TokenStore = FirebaseInstanceId.j
        val app = instanceId.b
        app.ensureActive()
        val subtype = if ("[DEFAULT]" == app.name) "" else app.persistenceKey()
        val appVersion = instanceId.c.a()
        // The write uses commit, which is synchronous, and runs inside the store lock so that
        // concurrent saves to the same preferences happen one at a time.
        synchronized(store) {
            val encoded = StoredToken.encode(token, System.currentTimeMillis(), appVersion)
            if (encoded != null) {
                val editor = (store.preferences as SharedPreferences).edit()
                editor.putString(TokenStore.tokenKey(subtype, entity, scope), encoded)
                editor.commit()
            }
        }
        return Tasks.forResult<Any?>(TokenResult(token))
    }

    /**
     * All four slots are checked before throwing, so the message names every missing one; for
     * example, missing pid and importance gives "Missing required properties: pid importance".
     */
    fun buildProcessInfo(): ProcessDetails {
        var str = ""
        if (primary as String? == null) {
            str = " processName"
        }
        if (secondary as  Int? == null) {
            str = str + " pid"
        }
        if (tertiary as  Int? == null) {
            str = str + " importance"
        }
        if (quaternary as  Boolean? == null) {
            str = str + " defaultProcess"
        }
        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$str")
        }
        return ProcessDetails(
            primary as String,
            secondary as Int,
            tertiary  as Int,
            quaternary as Boolean

        )
    }
    /**
     * Same all-fields check as buildProcessInfo, applied to the OS fields.
     */
    fun buildPlatformInfo(): OperatingSystemDetails {
        var str = ""
        if (primary as Int? == null) {
            str = " platform"
        }
        if (secondary as String? == null) {
            str = str + " version"
        }
        if (tertiary as String? == null) {
            str = str + " buildVersion"
        }
        if (quaternary as Boolean? == null) {
            str = str + " jailbroken"
        }
        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$str")
        }
        return OperatingSystemDetails(
            primary as Int,
            secondary as String,
            tertiary  as String,
            quaternary as Boolean

        )
    }

    fun enqueueTask(task: TaskItem) {
        // The task gets this holder as owner before it is queued.
        task.owner = this

        (tertiary as ArrayDeque<TaskItem>).add(task)
        // A null quaternary means no task is recorded as running, so initKeyStore's queue branch
        // starts this one; otherwise the task waits in the deque.
        if  (quaternary == null) {
            initKeyStore()
        }
    }

    constructor(serializer: ValueSerializer) {
        kind = 5
        tertiary  = "";
        quaternary = ""
        primary = serializer
        secondary = serializer.descriptor.name()
    }

    /**
     * The tail starts as a completed task with a null result, so the first chained callable can
     * run at once; tertiary is a plain lock object and quaternary a ThreadLocal.
     */
    constructor(executor: Executor) {
        kind = 15
        secondary  = Tasks.forResult<Any?>(null);
        tertiary  = Any();
        quaternary  =  ThreadLocal<Any?>();

        primary = executor
        executor.execute(android.support.v4.media.f_2(this, 21))
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                primary = SimpleHashMap<Any?, Any?>()
                secondary = SparseArray<Any?>()
                tertiary = SparseMap<Any?>()
                quaternary = SimpleHashMap<Any?, Any?>()
            }

            // primary stays null until initKeyStore loads the key.
            9 -> {
                primary = null
                Logger.debug("%s : create specs", "KeyGeneratorSpecCreator")
                // Disabling randomized encryption lets encryptString pass its own IV; keystore
                // keys otherwise reject IVs supplied by the caller for encryption.
                quaternary = KeyGenParameterSpec.Builder("dtx_ignite_service_storage", 3)
                    .setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding")
                    .setRandomizedEncryptionRequired(false)
                    .build()
            }

            12 -> {
                primary = ArrayList<Any?>()
                secondary = null
                tertiary = null
                quaternary = AnimatorCallback(this, 5)
            }

            // A single core and maximum thread with an unbounded queue runs the submitted work one
            // item at a time; primary holds the same queue the executor uses.
            19 -> {
                tertiary = ArrayDeque<TaskItem>()
                quaternary = null
                val queue = LinkedBlockingQueue<Runnable>()
                primary = queue
                secondary = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }

            // These kinds leave all four slots null.
            16, 17 -> {
            }

            else -> {
                // The default layout provides the map, list and set that visitDependency-style
                // traversal uses.
                primary = InstanceCache(10, 1)
                secondary = SimpleMap<Any?, Any?>()
                tertiary = ArrayList<Any?>()
                quaternary = HashSet<Any?>()
            }
        }
    }

    companion object {
        @JvmField
        var instance: SharedComponentHolder? = null

        /**
         * Builds a kind 0 holder on the first call only; later calls return that first object and
         * ignore their arguments.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, service: MusicService): SharedComponentHolder {
            if (instance == null) {
                instance = SharedComponentHolder(context, service)
            }
            return instance!!
        }
    }
}
