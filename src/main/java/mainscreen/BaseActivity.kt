/*
 * Before the activity's own creation runs, a MainActivity takes each dependency from the app's
 * Hilt component, reached through an entry point on the application; other subclasses go straight
 * to AppCompatActivity.
 */
package mainscreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.injection.AppComponent
import com.landetor.classes.MainActivity
import dagger.hilt.EntryPoints
import t3.AppDependencies

/**
 * Base of MainActivity: fills its injected fields from the app's component before onCreate reads
 * them.
 */
open class BaseActivity(val contentKind: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (this is MainActivity) {
            // The entry point is cast to AppComponent, and each provider's get() yields the
            // instance stored in the matching field.
            val component = EntryPoints.get(application, AppDependencies::class.java) as AppComponent
            appEventsHelper = component.appEventsHelper.get()
            sharedPrefsManager = component.sharedPrefsManager.get()
            remoteConfigHelper = component.adsConfigRepository.get()
            utils = component.utils.get()
            ringtonesRepository = component.ringtonesRepository.get()
            adsManager = component.adsManager.get()
            inAppHelper = component.billingRepository.get()
            userSettings = component.userSettingsProvider.get()
            musicServiceConnection = component.musicServiceConnection.get()
            classicalMusicRepository = component.classicalMusicRepository.get()
            utilsSubscriptions = component.appSessionTracker.get()
        }
        // Runs after the assignments, so code run inside super.onCreate, such as restored
        // fragments, already finds the fields set.
        super.onCreate(savedInstanceState)
    }
}
