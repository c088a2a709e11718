package com.bravalia.justaminute

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.wearable.watchface.WatchFaceService
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.android.vending.billing.InAppBillingStore
import com.google.android.gms.wearable.WearDevice
import example.forecast.api.WeatherServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (see README): plays the host's part for one component of the app. It launches the Activity or
 * Service named by -Dstart (with -Dextras="key=value;key=value" as string extras; -Dprefs, -Dlocation, -Dwatchface
 * and -Dweather set up the device, see README), lets the main looper run,
 * saves a picture of what it shows under app/target/start/ and prints the texts on screen.
 * Not a test: surefire leaves it out unless -Dtest=StartApp names it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val name = System.getProperty("start") ?: error("name a component with -Dstart=<class>")
        val app = RuntimeEnvironment.getApplication()
        val cls = Class.forName(if (name.startsWith(".")) app.packageName + name else name)
        val intent = Intent(app, cls)
        System.getProperty("extras")?.split(';')?.filter { it.contains('=') }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        val seconds = (System.getProperty("seconds") ?: "3").toLong()
        val out = File("target/start").apply { mkdirs() }
        // the device as a user has set it up: the permissions that the app asks for granted, the stored settings
        // (typed by their key's ending), its position, a watch with the face, the local weather server
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
        System.getProperty("prefs")?.split(';')?.filter { it.contains('=') }?.forEach {
            val (key, value) = it.substringBefore('=') to it.substringAfter('=')
            when {
                key.endsWith("_int") -> prefs.putInt(key, value.toInt())
                key.endsWith("_bool") -> prefs.putBoolean(key, value.toBoolean())
                else -> prefs.putString(key, value)
            }
        }
        System.getProperty("weather")?.let { prefs.putString("weather_server_url_string", WeatherServer(0, 100).url()) }
        prefs.commit()
        System.getProperty("location")?.split(',')?.let { (lat, lon) ->
            shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = lat.toDouble(); longitude = lon.toDouble(); time = 1 })
        }
        System.getProperty("watchface")?.let { WearDevice.get().setCapabilities(app, "justaminute_watch_face_supported") }
        // the device's store, bound for the app as the store app would be
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(InAppBillingStore.BIND).setPackage(InAppBillingStore.PACKAGE),
            ComponentName(InAppBillingStore.PACKAGE, InAppBillingStore::class.java.name), InAppBillingStore(app))
        if (Activity::class.java.isAssignableFrom(cls)) {
            // as the system does, a screen of the app that this one starts is shown next
            var next: Intent? = intent
            while (next != null) {
                val screen = Class.forName(next.component!!.className)
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(screen as Class<Activity>, next).setup().get()
                runLooper(seconds)
                activity.window.decorView.let { loadWebViews(it); runLooper(1) }
                println("== ${screen.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
                save(activity.window.decorView, File(out, "${screen.simpleName}.png"))
                printTexts(activity.window.decorView)
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
                    println("== dialog")
                    save(it, File(out, "${screen.simpleName}-dialog.png"))
                    printTexts(it)
                }
                val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
                started.forEach { println("started: $it ${it.data ?: ""}") }
                next = started.firstOrNull { it.component?.packageName == app.packageName }
            }
        } else if (WatchFaceService::class.java.isAssignableFrom(cls)) {
            // the watch: it finds the face by its manifest entry, binds it and shows it on a 400 x 400 px screen
            val faces = app.packageManager.queryIntentServices(Intent("android.service.wallpaper.WallpaperService")
                .addCategory("com.google.android.wearable.watchface.category.WATCH_FACE").setPackage(app.packageName), 0)
            require(faces.any { it.serviceInfo.name == cls.name }) { "${cls.name} is not declared as a watch face" }
            @Suppress("UNCHECKED_CAST")
            val engine = Robolectric.buildService(cls as Class<WatchFaceService>, intent).create().get().attach(400, 400)
            runLooper(seconds)
            println("== ${cls.simpleName}: ${engine.framesPosted} frames drawn")
            File(out, "${cls.simpleName}.png").outputStream().use { engine.screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("picture: ${File(out, "${cls.simpleName}.png").absolutePath}")
        } else {
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(cls as Class<Service>, intent).create().startCommand(0, 1).get()
            runLooper(seconds)
            println("== ${service.javaClass.simpleName} started")
            generateSequence { shadowOf(app).nextStartedService }.forEach { println("started service: $it") }
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
                println("notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            }
            WearDevice.get().watchMessages().forEach { println("to the watch: ${it.path}") }
            WearDevice.get().dataItem("/sds-data-item")?.let { println("on the watch, /sds-data-item: $it") }
        }
    }

    private fun runLooper(seconds: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        // in step with the clock, for the work of other threads (the network, the watch)
        repeat(seconds.toInt() * 10) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
    }

    /** The web engine's part: a page load is a navigation that the app's WebViewClient may take over. */
    private fun loadWebViews(view: View) {
        if (view is WebView) {
            val shadow = shadowOf(view)
            val url = shadow.lastLoadedUrl ?: return
            val client = shadow.webViewClient
            if (client.shouldOverrideUrlLoading(view, url)) {
                println("web view: $url handed on by the app")
            } else {
                client.onPageStarted(view, url, null)
                client.onPageFinished(view, url)
                println("web view: $url shown")
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) loadWebViews(view.getChildAt(i))
        }
    }

    private fun save(view: View, file: File) {
        val width = view.width.takeIf { it > 0 } ?: 1080
        val height = view.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
