package com.landetor.classes

import android.app.Application
import app.injection.AppComponent
import com.google.android.ump.ConsentForm
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The app's Application: it keeps the loaded consent form and hands out the app's component, so
 * that `EntryPoints.get(application, AppDependencies::class.java)` finds it.
 */
class BaseApplication : Application(), GeneratedComponentManager<Any> {
    private val component by lazy { AppComponent(this) }

    override fun generatedComponent(): Any = component

    companion object {
        var consentForm: ConsentForm? = null
    }
}
