/*
 * Bundles unrelated framework hooks behind one class, and the constructor's kind selects behaviour
 * in some of its methods. The companion checks navigation argument types read from XML. It also
 * wires lifecycle events into activities through registered callbacks and a tagged report
 * fragment. Instance methods supply a ListPreference summary, build a collection or a data-binding
 * object depending on kind, and log profile installer results.
 */
package app.startup.compat

import android.app.Activity
import android.text.TextUtils
import android.text.method.KeyListener
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.databinding.ViewDataBinding
import androidx.databinding.g_2
import androidx.databinding.i_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.p0_2
import androidx.lifecycle.q0_2
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.wrapper.TypedHolder
import com.bestringtonesapps.smsringtones.R
import com.google.gson.internal.ObjectConstructor
import java.lang.ref.ReferenceQueue
import java.util.LinkedHashSet
import java.util.TreeMap
import navigation.ExpectedNavArgType
import navigation.NavArgType
import org.xmlpull.v1.XmlPullParserException
import profile.ProfileResultCallback
import settings.PreferenceSummaryProvider

open class LifecycleCompat(val kind: Int) :
    PreferenceSummaryProvider, ProfileResultCallback,
ObjectConstructor<Any> {
    companion object {
        /**
         * Shared slot for one instance, starting at null.
         */
        @JvmField
        var instance: LifecycleCompat? = null

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun resolveNavArgType(
            value: TypedValue, previousArgType: NavArgType?,
            nav: ExpectedNavArgType,
            argName: String?, foundName: String
        ): NavArgType {
            // A type already inferred for the argument must match the expected one, e.g. previous
            // null returns nav, previous equal to nav returns it, and any other previous type
            // throws with the raw data value.
            if (previousArgType != null && previousArgType != nav) {
                throw XmlPullParserException(
                    "Type is " + argName + " but found "
                            + foundName + ": " + value.data
                )
            }
            return previousArgType ?: nav
        }

        /**
         * This tag lets installLifecycleDispatcher find an earlier report fragment, so each
         * activity's fragment manager gets one only.
         */
        private const val REPORT_FRAGMENT_TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag"

        @JvmStatic
        fun dispatchLifecycleEvent(act: Activity, event: Lifecycle.Event) {
            // Activities that are not LifecycleOwners, or whose lifecycle is not a
            // LifecycleRegistry, are skipped without error.
            if (act is LifecycleOwner) {
                val fl = act.lifecycle
                if (fl is LifecycleRegistry) {
                    (fl).handleLifecycleEvent(event)
                }
            }
        }

        @JvmStatic
        fun installLifecycleDispatcher(act: Activity){
            // Callback registration happens only on Android 10 (API 29) and later, while the
            // fragment path below runs on every version.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                act.registerActivityLifecycleCallbacks(p0_2())
            }
            val manager = act.fragmentManager
            if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
                manager.beginTransaction().add(
                    q0_2(0),
                    REPORT_FRAGMENT_TAG
                ).commit()
                // Running pending transactions at once makes the fragment findable by tag
                // immediately, so a quick second call does not add a duplicate.
                manager.executePendingTransactions()
            }
        }
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        // A preference that is not a ListPreference makes this cast throw ClassCastException, and
        // a null or empty entry shows the not_set string.
        val listPreference = preference as ListPreference
        return if (TextUtils.isEmpty(listPreference.entry)) {
            listPreference.context.getString(R.string.not_set)
        } else {
            listPreference.entry
        }
    }

    fun createBinding(bindings: ViewDataBinding, view: Int, ref: ReferenceQueue<ViewDataBinding>): i_2 {
        // Only kind 6 uses TypedHolder. Kind 0 and every other kind take the g_2 path, and either
        // result is cast to i_2.
        return when(kind){
            0 ->  g_2(bindings, view, ref).c as i_2
            6 -> TypedHolder(bindings, view, ref).target as i_2
            else -> g_2(bindings, view, ref).c as i_2
        }
    }

    override fun construct(): Any {
        // Kind 0 yields a TreeMap, which sorts its keys, and any other kind yields a
        // LinkedHashSet, which keeps insertion order.
        return when(kind){
            0 -> TreeMap<Any, Any>()
            else -> LinkedHashSet<Any>()
        }
    }

    fun onReady() {}

    fun onCleanup() {}

    fun onCreateInputConnection(inputConnection: InputConnection?, editorInfo: EditorInfo?): InputConnection? {
        return inputConnection
    }

    fun onVisibilityChanged(visible: Boolean) {}

    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        return keyListener
    }

    @Throws(android.content.pm.PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(pm: android.content.pm.PackageManager, packageName: String): Array<android.content.pm.Signature>? {
        // Throws NameNotFoundException for a package that is not installed. GET_SIGNATURES is
        // deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        return pm.getPackageInfo(
            packageName,
            android.content.pm.PackageManager.GET_SIGNATURES
        ).signatures
    }

    override fun logCompressedProfile() {
        android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun logProfileResult(resultCode: Int, err: Any?) {
        var result: String
        // Codes 1 to 8, 10 and 11 get names, and 9 or any other code logs an empty message.
        when (resultCode) {
            1 -> result = "RESULT_INSTALL_SUCCESS"
            2 -> result = "RESULT_ALREADY_INSTALLED"
            3 -> result = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> result = "RESULT_NOT_WRITABLE"
            5 -> result = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> result = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> result = "RESULT_IO_EXCEPTION"
            8 -> result = "RESULT_PARSE_EXCEPTION"
            10 -> result = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> result = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> result = ""
        }
        // Codes 6 to 8 are failures and go to the error log with err as the throwable, e.g. code 7
        // logs RESULT_IO_EXCEPTION at error level while code 1 logs at debug.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            android.util.Log.e("ProfileInstaller", result, err as Throwable?)
        } else {
            android.util.Log.d("ProfileInstaller", result)
        }
    }
}
