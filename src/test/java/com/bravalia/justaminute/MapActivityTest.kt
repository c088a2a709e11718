/*
 * Tests MapActivity with Geocoder replaced by DeviceGeocoder, which answers from a two-address
 * book, and with the last GPS fix set for each test. After the activity is built, idle() runs the
 * main looper. It then runs each FetchAddressIntentService request the app started, synchronously,
 * and runs the looper again so the looked-up address reaches the screen. Assertions read the map's
 * camera and markers, the current_location text, and the result Intent that the select button
 * sets.
 */
package com.bravalia.justaminute

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.bravalia.justaminute.service.FetchAddressIntentService
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.Locale

/** The device's geocoder over a small address book: a position gives the nearest address, a name those that hold it. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    /**
     * Shared by every test through the companion object, so setUp must clear book and reset down
     * before each one.
     */
    companion object {
        val book = mutableListOf<Address>()
        var down = false
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        if (down) throw IOException("no network")
        // Sorts nearest first by plain distance in degrees. Asked at the Louvre position, the
        // Louvre scores 0 and Bellecour scores hypot(3.1028, 2.4944) ≈ 3.98, so with maxResults 1
        // only the Louvre comes back.
        return book.sortedBy { Math.hypot(it.latitude - latitude, it.longitude - longitude) }.take(maxResults)
    }

    /**
     * Matches case-insensitively on featureName alone and ignores down, so "louvre" finds "Musée
     * du Louvre".
     */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> =
        book.filter { it.featureName.contains(name, ignoreCase = true) }.take(maxResults)
}

/**
 * The shadow routes every Geocoder call made by the activity and by the service to DeviceGeocoder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class MapActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val louvre = LatLng(48.8606, 2.3376)
    private val bellecour = LatLng(45.7578, 4.832)

    private fun address(name: String, line: String, locality: String, at: LatLng) = Address(Locale.FRANCE).apply {
        featureName = name
        setAddressLine(0, line)
        this.locality = locality
        latitude = at.latitude
        longitude = at.longitude
    }

    @Before
    fun setUp() {
        DeviceGeocoder.down = false
        DeviceGeocoder.book.clear()
        DeviceGeocoder.book += address("Musée du Louvre", "Rue de Rivoli, 75001 Paris", "Paris", louvre)
        DeviceGeocoder.book += address("Place Bellecour", "Place Bellecour, 69002 Lyon", "Lyon", bellecour)
        // Granted by default; the permission test denies it before starting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Opens MapActivity on a device whose last fix is [here] (none when null). */
    private fun start(here: LatLng?): MapActivity {
        // A null location leaves the GPS provider without a last fix, which is how start(null)
        // reaches the fallback.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            here?.let { Location(LocationManager.GPS_PROVIDER).apply { latitude = it.latitude; longitude = it.longitude; time = 1 } })
        // setup() takes the activity through create, start and resume; idle() then completes the
        // first address lookup.
        return Robolectric.buildActivity(MapActivity::class.java).setup().get().also { idle() }
    }

    /** Runs the main looper and, as Android would, the services that the app started. */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // Drains the started-service queue until it yields null, handling each Intent on this
        // thread as an IntentService would on its worker.
        generateSequence { shadowOf(app).nextStartedService }.forEach {
            Robolectric.buildIntentService(FetchAddressIntentService::class.java, it).create().handleIntent()
        }
        // The second pass delivers whatever the service posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MapActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // The map arrives only in the callback, so the looper must run before map is read; the !!
        // fails the test if it never came.
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    private fun MapActivity.addressLine() = findViewById<TextView>(R.id.current_location)!!.text.toString()

    private fun MapActivity.select(): Intent {
        findViewById<TextView>(R.id.select_location_button)!!.performClick()
        // Selecting must finish the activity with RESULT_OK; the returned Intent carries the
        // chosen position and locality.
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent
    }

    @Test
    fun opensOnTheCurrentPositionOrTheFallback() {
        val activity = start(louvre)
        assertEquals(louvre, activity.map().cameraPosition.target)
        assertEquals(listOf(louvre), activity.map().markers.map { it.position })
        assertEquals("Rue de Rivoli, 75001 Paris", activity.addressLine())

        val withoutFix = start(null)
        // Without a fix, the camera goes to these fixed coordinates and no marker is placed.
        assertEquals(LatLng(-33.8523341, 151.2106085), withoutFix.map().cameraPosition.target)
        assertEquals(0, withoutFix.map().markers.size)
    }

    @Test
    fun withoutThePermissionItAsksForItAndOnceGrantedOpensOnTheCurrentPosition() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = start(louvre)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The granted result is delivered by hand, as the system would deliver it after the
        // dialog; idle() then runs the lookup for the fix.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(louvre, activity.map().cameraPosition.target)
        assertEquals("Rue de Rivoli, 75001 Paris", activity.addressLine())
    }

    @Test
    fun aTapMovesTheMarkerAndShowsThatAddress() {
        val activity = start(louvre)
        // A tap at Bellecour makes the nearest book entry the Lyon address.
        activity.map().click(bellecour)
        idle()
        assertEquals(listOf(bellecour), activity.map().markers.map { it.position })
        assertEquals("Place Bellecour, 69002 Lyon", activity.addressLine())
    }

    @Test
    fun aSearchedPlaceMovesMarkerAndCameraAndShowsItsLocalityAndAddress() {
        val activity = start(bellecour)
        // The autocomplete fragment's view is taken to be an EditText. A search action with
        // "louvre" then goes through getFromLocationName to the Louvre entry.
        val search = activity.supportFragmentManager.findFragmentById(R.id.autocomplete_fragment)!!.view as EditText
        search.setText("louvre")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals(listOf(louvre), activity.map().markers.map { it.position })
        assertEquals(louvre, activity.map().cameraPosition.target)
        assertEquals("Rue de Rivoli, 75001 Paris", activity.addressLine())
        // The locality comes from the searched place, not from the starting fix at Bellecour.
        assertEquals("Paris", activity.select().getStringExtra("com.bravalia.justaminute.location.RESULT_DATA_LOCALITY"))
    }

    @Test
    fun selectReturnsThePositionAndLocality() {
        val activity = start(louvre)
        activity.map().click(bellecour)
        idle()
        val result = activity.select()
        assertEquals(bellecour, result.getParcelableExtra<LatLng>("com.bravalia.justaminute.location.RESULT_DATA_KEY"))
        assertEquals("Lyon", result.getStringExtra("com.bravalia.justaminute.location.RESULT_DATA_LOCALITY"))
    }

    @Test
    fun aFailedLookupShowsWhyAndLeavesTheLocalityUnknown() {
        // When the lookup by position throws IOException, the address line shows "Service not
        // available" and the locality extra falls back to "unknown".
        DeviceGeocoder.down = true
        val activity = start(louvre)
        assertEquals("Service not available", activity.addressLine())
        assertEquals("unknown", activity.select().getStringExtra("com.bravalia.justaminute.location.RESULT_DATA_LOCALITY"))
    }
}
