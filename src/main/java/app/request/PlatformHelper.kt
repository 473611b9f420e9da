/*
 * One class serves several unrelated callbacks: dex and native-library installation, codec adapter
 * creation, JSON parsing of settings and a one-dt response, component registrar rewriting, and
 * one-time loading of a time offset. The integer mode is fixed by the constructor used and picks
 * the branch in isOptimized, loadDex and installLibraries. loadDex and installLibraries build
 * further PlatformHelper instances with other modes and pass them on as helpers. The companion
 * holds stateless helpers that the instance methods also call.
 */
package app.request

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.text.TextUtils
import android.view.Surface
import androidx.datastore.preferences.protobuf.r1_2
import androidx.fragment.app.d_2
import appcore.AppInstance
import chunks.ChunkIterator
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecInfo
import codec.SyncCodecAdapter
import com.google.firebase.components.ComponentRegistrar
import components.ComponentSpec
import components.RegistrarProcessor
import config.CodecConfiguration
import dexloading.DexInstaller
import dexloading.OptimizedFileCheck
import diag.DiagLog
import errors.ErrorCode
import errors.ErrorReporter
import limits.SessionLimits
import loading.Loadable
import onedt.OneDtInfo
import parsing.ParseOptions
import parsing.ParseSource
import parsing.ParsedValue
import parsing.ResultFactory
import results.DefaultResultSource
import results.ParseResult
import sessions.SessionGenerator
import settings.FeatureFlags
import settings.Settings
import settings.SettingsTransform
import timing.TimeAdjuster
import util.TimeSync
import util.Util
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashSet
import java.util.NoSuchElementException
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation of several callbacks; some members behave differently depending on [mode].
 */
class PlatformHelper(var mode: Int) : Loadable, CodecAdapterFactory, TimeAdjuster, ResultFactory, ChunkIterator,
    DefaultResultSource, DexInstaller, OptimizedFileCheck, SettingsTransform, RegistrarProcessor {

    /**
     * The owner is not kept; only the mode 18 is recorded.
     */
    constructor(owner: HelperOwner) : this(18)

    /**
     * The argument is ignored and the mode is set to 8.
     */
    constructor(source: Any?) : this(8)

    companion object {
        private const val TAG = "OneDTParser"
        private const val KEY_PROPERTY_NAME = "propertyName"
        private const val KEY_PROPERTY_VALUE = "propertyValue"
        private const val KEY_REFRESH_TIME = "refreshTime"

        // Returns a real value only when the JSON has a "data" object whose propertyName equals
        // "onedtid", ignoring case. Null, empty or malformed input, or any other property name,
        // yields OneDtInfo(-1, ""). For example,
        // {"data":{"propertyName":"OneDtId","propertyValue":"abc"}} gives refresh time -1, because
        // refreshTime is absent, and value "abc".
        @JvmStatic
        fun parseOneDt(response: String?): OneDtInfo {
            if (TextUtils.isEmpty(response)){
                DiagLog.log("%s : empty one dt", TAG)
                return OneDtInfo(-1, "")
            }

            try {
                // TextUtils.isEmpty is true for null, so the non-null assertion cannot fail here.
                val objData = JSONObject(response!!).optJSONObject("data")
                if (objData != null && "onedtid".equals(objData.optString(KEY_PROPERTY_NAME, ""), ignoreCase = true)) {
                    val dt = objData.optString(KEY_PROPERTY_VALUE, "")
                    val refreshTime = objData.optLong(KEY_REFRESH_TIME, -1)

                    return OneDtInfo(refreshTime, dt)
                }
            }
            catch (ex: Exception) {
                ErrorReporter.report(ErrorCode.ONE_DT_PARSE_ERROR, ex)
                DiagLog.log("%s : failed parse one dt", TAG)
            }

            return OneDtInfo(-1, "")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(configInfo: CodecConfiguration): MediaCodec {
            // The cast throws ClassCastException if codecInfo holds another type; the trace
            // section wraps only the creation by name.
            val codecName = (configInfo.codecInfo as CodecInfo).name
            Util.beginSection("createCodec:$codecName")
            val codec: MediaCodec = MediaCodec.createByCodecName(codecName)
            Util.endSection()

            return codec
        }

        @JvmStatic
        fun getSessionGenerator(): SessionGenerator {
            // The cast to a non-null type throws if the registry returns null or another type.
            return AppInstance.getInstance().get(SessionGenerator::class.java) as SessionGenerator
        }
    }

    override fun create(source: ParseSource, options: ParseOptions?): ParseResult {
        return ParsedValue(source, options)
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Any?> {
        val list = ArrayList<Any?>()
        // Keeps the registrar's order. Components with a name are rebuilt with every field copied
        // except the factory, which is replaced; unnamed ones pass through unchanged.
        for (component in registrar.components) {
            var current = component
            val name = current.name
            if (name != null) {
                val factory = d_2(2, name, current)
                current = ComponentSpec(name, current.providedInterfaces, current.dependencies, current.instantiation,
                    current.type, factory, current.publishedEvents)
            }
            list.add(current)
        }
        return list
    }

    override fun isOptimized(dexPathList: Any, dexFile: File, optimizedDirectory: File): Boolean {
        // Only mode 10 checks anything. It calls the static optimizedPathFor on the class of
        // dexPathList and reports whether that file exists. Every other mode answers true.
        when (mode) {
            10 -> {
                val type = dexPathList.javaClass
                val method: Method = Util.findMethod(type, "optimizedPathFor", File::class.java, File::class.java)
                val path: Any?
                try {
                    path = String::class.java.cast(method.invoke(null, dexFile, optimizedDirectory))
                } catch (e: Exception) {
                    throw r1_2(String.format("Failed to invoke static method %s on type %s", "optimizedPathFor", type), e)
                }
                return File(path as String).exists()
            }
            else -> return true
        }
    }

    override fun adjustTime(time: Long): Long {
        return time
    }

    /**
     * An empty iterator: next is always false, so the chunk time getters must not be called, and
     * they throw.
     */
    override fun next(): Boolean {
        return false
    }

    override fun getChunkStartTime(): Long {
        throw NoSuchElementException()
    }

    override fun getChunkEndTime(): Long {
        throw NoSuchElementException()
    }

    override fun loadDex(loader: ClassLoader, dexFile: File, optimizedDirectory: File, verify: Boolean): Boolean {
        // Mode 11 installs elements with "zip" and a mode-10 helper, mode 13 takes the legacy
        // route, and any other mode installs with "path".
        return when (mode) {
            11 -> DexSupport.installDexElements(loader, dexFile, optimizedDirectory, verify, DexSupport(9), "zip", PlatformHelper(10))
            13 -> DexSupport.installDexLegacy(loader, dexFile, optimizedDirectory, verify)
            else -> DexSupport.installDexElements(loader, dexFile, optimizedDirectory, verify, DexSupport(11), "path", DexSupport(14))
        }
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(configuration)
            Util.beginSection("configureCodec")
            codec.configure(configuration.mediaFormat as MediaFormat?, configuration.surface as Surface?,
                configuration.crypto as MediaCrypto?, configuration.flags)
            Util.endSection()
            Util.beginSection("startCodec")
            codec.start()
            Util.endSection()
            return SyncCodecAdapter(codec)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    override fun installLibraries(loader: ClassLoader, paths: HashSet<*>) {
        // Mode 11 uses the legacy library call, mode 13 passes a mode-12 helper and every other
        // mode passes a mode-14 helper.
        when (mode) {
            11 -> DexSupport.addLibrariesLegacy(loader, paths)
            13 -> DexSupport.addLibraryPaths(loader, paths, PlatformHelper(12))
            else -> DexSupport.addLibraryPaths(loader, paths, PlatformHelper(14))
        }
    }

    override fun createDefault(): ParseResult {
        return ParsedValue(ParseSource.DEFAULT, null)
    }

    override fun cancelLoad() {}

    @Throws(JSONException::class)
    override fun buildFromJson(timeProvider: PlatformHelper, json: JSONObject): Settings {
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val backoffStep = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionLimits: SessionLimits
        if (json.has("session")) {
            val maxEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
            sessionLimits = SessionLimits(maxEvents, 4)
        } else {
            // Without a "session" object, reading from an empty JSONObject always yields the
            // default 8.
            val maxEvents = JSONObject().optInt("max_custom_exception_events", 8)
            sessionLimits = SessionLimits(maxEvents, 4)
        }
        val features = json.getJSONObject("features")
        val collectReports = features.optBoolean("collect_reports", true)
        val collectAnrs = features.optBoolean("collect_anrs", false)
        val collectBuildIds = features.optBoolean("collect_build_ids", false)
        val featureFlags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)
        val cacheDurationSeconds = cacheDuration.toLong()
        val expiresAt: Long
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at")
        } else {
            // Example: with no expires_at and cache_duration 3600, expiry is now + 3,600,000 ms.
            expiresAt = cacheDurationSeconds * 1000L + System.currentTimeMillis()
        }
        return Settings(expiresAt, sessionLimits, featureFlags, uploadRate, backoffBase, backoffStep)
    }

    @Throws(IOException::class)
    override fun load() {
        // loadLock lets only one caller fetch at a time, and valueLock guards just the flag and
        // offset so they are never read half-set. If fetchOffset throws, isInitialized stays false
        // and a later call tries again.
        synchronized(TimeSync.loadLock) {
            synchronized(TimeSync.valueLock) {
                if (TimeSync.isInitialized) {
                    return
                }
            }
            val offset = TimeSync.fetchOffset()
            synchronized(TimeSync.valueLock) {
                TimeSync.timeOffset = offset
                TimeSync.isInitialized = true
            }
        }
    }
}
