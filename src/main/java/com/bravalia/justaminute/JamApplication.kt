package com.bravalia.justaminute

import android.app.Application
import com.bravalia.justaminute.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The app's Application: starts Koin with the app's module and the watch layer's module.
 */
class JamApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@JamApplication)
            modules(appModule, app.di.module)
        }
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
