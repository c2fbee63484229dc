/*
 * Drives the alerts screen under Robolectric against the server that AppTest starts fresh for each
 * test. Alerts are seeded through the API, the screen is launched, and waitUntil runs the main
 * looper until the asynchronous loads land; then rows, map markers, toasts, speech and the torch
 * are checked. Reports go through the new-alert button and its choice dialog, so they need a
 * launched screen and, to send anything, the location permission and a position. PhoneGeocoder
 * replaces Geocoder in one test and records in a shared companion field whether the lookup ran on
 * the main thread.
 */
package com.example.cegesapp3

import android.Manifest
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.cegesapp3.databinding.ItemAlertBinding
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Each test starts with no alerts on the server, so list counts and row indexes below follow only
 * from what the test itself creates.
 */
class AlertsTest : AppTest() {

    /**
     * The count text ends in "db" once a load has filled it in, as the first test shows. Waiting
     * for it keeps the list and map checks from running before the first load.
     */
    private fun alertsScreen(): AlertsActivity {
        val screen = launch(AlertsActivity::class.java).get()
        waitUntil { screen.findViewById<android.widget.TextView>(R.id.tvAlertsCount).text.contains("db") }
        return screen
    }

    private fun list(screen: AlertsActivity) = screen.findViewById<RecyclerView>(R.id.rvAlerts)!!

    /**
     * The chooser and the delete confirmation are both AlertDialogs, so this must be read right
     * after the click that opens the one wanted.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Taps the chooser entry at this index. The index follows the dialog's list order; for
     * example, index 1 is sent as type "camera" in the report test.
     */
    private fun report(screen: AlertsActivity, option: Int) {
        screen.findViewById<android.view.View>(R.id.btnNewAlert).performClick()
        dialog().listView.performItemClick(null, option, option.toLong())
    }

    /**
     * The screen reads the position from LocationService's static fields, which AppTest resets to
     * 0.0 before each test. The no-position test shows that 0.0 counts as no fix.
     */
    private fun withPosition(lat: Double = 47.49, lon: Double = 19.04) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationService.currentLatitude = lat
        LocationService.currentLongitude = lon
    }

    @Test
    fun listAndMapShowTheAlertsAndARowTapMovesTheMap() {
        // The first alert gets AppTest's default position of 47.5, 19.0. The second gets a
        // distinct one, so the row tap can be told apart by the camera target.
        alert("police", "🚔 KONTROLL / MÉRÉS", "Nagy")
        alert("accident", "🚧 BALESET / ÚTZÁR / DUGÓ", "Tóth", 46.0, 18.0)
        val screen = alertsScreen()
        assertEquals("Aktív bejelentések (2 db)", screen.findViewById<android.widget.TextView>(R.id.tvAlertsCount).text.toString())
        val first = ItemAlertBinding.bind(row(list(screen), 0))
        assertEquals("🚔", first.tvAlertIcon.text.toString())
        assertEquals("🚔 KONTROLL / MÉRÉS", first.tvAlertLabel.text.toString())
        // The address is the fixed "Budapest" that AppTest's alert helper sends.
        assertEquals("Budapest", first.tvAlertAddress.text.toString())
        assertEquals("Beküldte: Nagy", first.tvAlertSender.text.toString())
        assertTrue(first.tvAlertTime.text.matches(Regex("\\d\\d:\\d\\d")))
        // Hues follow the types in list order: police gives azure and accident gives red.
        assertEquals(listOf(BitmapDescriptorFactory.HUE_AZURE, BitmapDescriptorFactory.HUE_RED), mapOf(screen).markers.map { it.hue })

        // Tapping the second row centres the map on its alert at 46.0, 18.0, at zoom 15.
        row(list(screen), 1).performClick()
        assertEquals(LatLng(46.0, 18.0), mapOf(screen).camera!!.target)
        assertEquals(15f, mapOf(screen).camera!!.zoom)

        // The third alert appears only after the pull triggers a reload.
        alert("sos", "🆘 SEGÍTSÉG KELL", "Nagy")
        pull(screen.findViewById(R.id.swipeRefreshAlerts)!!)
        waitUntil { list(screen).adapter!!.itemCount == 3 }
        // With the server stopped, the next pull's failure surfaces as a toast.
        serverDown()
        pull(screen.findViewById(R.id.swipeRefreshAlerts)!!)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Nem sikerült betölteni az észleléseket!" }
    }

    /** The phone's geocoder service, which knows the street at any position; it notes the thread that asked. */
    @Implements(Geocoder::class)
    class PhoneGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
            // The report test asserts false here, so the lookup must run off the main looper's
            // thread.
            askedOnMainThread = Looper.myLooper() == Looper.getMainLooper()
            return listOf(Address(Locale.getDefault()).apply { setAddressLine(0, "Budapest, Fő utca 1") })
        }

        companion object {
            /**
             * This stays null until a lookup happens. It lives in the companion so it outlives the
             * shadow instance, and nothing here resets it.
             */
            var askedOnMainThread: Boolean? = null
        }
    }

    @Test
    @Config(shadows = [PhoneGeocoder::class])
    fun reportSendsTheChosenTypeWithPositionAndAddressThenSpeaksAndFlashes() {
        loginAs("Kovács")
        withPosition()
        val screen = alertsScreen()
        // This must follow the launch, because it completes the startup of the last TextToSpeech
        // made.
        val tts = ttsReady()
        // Option 1 is the mobile speed camera, which is sent as type "camera".
        report(screen, 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Bejelentés sikeresen elküldve!" }
        assertEquals("Új észlelés! 📸 TRAFIPAX (Mobil) rögzítve!", tts.lastSpokenText)
        // torchFlashes polls the torch for up to 1.5 s after the report.
        assertTrue(torchFlashes())
        waitUntil { list(screen).adapter!!.itemCount == 1 }
        // single() also proves that exactly one alert was sent.
        val sent = api { getAlerts() }.single()
        assertEquals(listOf("camera", "Kovács", "Budapest, Fő utca 1"), listOf(sent.type, sent.sender, sent.address))
        assertEquals("the address lookup is a network call and must not block the screen", false, PhoneGeocoder.askedOnMainThread)
        // A delta of 0.0 demands the exact latitude set by withPosition.
        assertEquals(47.49, sent.lat, 0.0)
    }

    @Test
    fun reportWithoutPermissionOrPositionSendsNothing() {
        loginAs("Kovács")
        val screen = alertsScreen()
        // Without the permission, the report stops at the toast.
        report(screen, 0)
        assertEquals("Nincs helymeghatározási engedély!", ShadowToast.getTextOfLatestToast())
        // With the permission but AppTest's 0.0 position and no last-known location, the position
        // toast shows instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        report(screen, 0)
        assertEquals("A GPS pozíció még nem érhető el! Próbáld újra pár másodperc múlva.", ShadowToast.getTextOfLatestToast())
        assertTrue(api { getAlerts() }.isEmpty())
    }

    @Test
    fun positionFallsBackToLastKnownGpsThenNetworkAndAddressToCoordinates() {
        loginAs("Kovács")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        fun fix(provider: String, lat: Double) = Location(provider).apply { latitude = lat; longitude = 19.0 }
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 46.5))
        val screen = alertsScreen()
        // Option 4 is used throughout; only position and address matter here.
        report(screen, 4)
        waitUntil { api { getAlerts() }.size == 1 }
        assertEquals(46.5, api { getAlerts() }[0].lat, 0.0)
        // No geocoder shadow is set, so the address arrives as coordinate text built from 46.5 and
        // 19.0.
        assertEquals("Koordináta: 46.5, 19.0", api { getAlerts() }[0].address)

        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 47.1))
        report(screen, 4)
        waitUntil { api { getAlerts() }.size == 2 }
        assertEquals(47.1, api { getAlerts() }[1].lat, 0.0)

        // Only the latitude changes; the longitude keeps withPosition's 19.04.
        withPosition(48.0)
        report(screen, 4)
        waitUntil { api { getAlerts() }.size == 3 }
        assertEquals(48.0, api { getAlerts() }[2].lat, 0.0)
    }

    @Test
    fun longPressDeletesOwnAlertAfterConfirmationButNotOthers() {
        loginAs("Kovács")
        alert("police", "🚔 KONTROLL / MÉRÉS", "Kovács")
        alert("sos", "🆘 SEGÍTSÉG KELL", "Nagy")
        val screen = alertsScreen()
        // Row 1 is Nagy's alert, not the logged-in Kovács's, so the long press only toasts and
        // opens no dialog.
        row(list(screen), 1).performLongClick()
        assertEquals("Csak az admin vagy a bejelentő törölheti ezt a jelzést!", ShadowToast.getTextOfLatestToast())

        row(list(screen), 0).performLongClick()
        // Deletion happens only after the positive button of the confirmation.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list(screen).adapter!!.itemCount == 1 }
        assertEquals(listOf("Nagy"), api { getAlerts() }.map { it.sender })
    }

    @Test
    fun authorIgnoringCaseOrAdminMayDeleteAndTheServerRefusalIsShown() {
        // A lowercase login against an uppercase sender checks that the author match ignores case.
        loginAs("kovács")
        alert("police", "🚔 KONTROLL / MÉRÉS", "KOVÁCS")
        val asAuthor = alertsScreen()
        row(list(asAuthor), 0).performLongClick()
        assertTrue(dialog().isShowing)

        // Főnök is the admin name handed to the server in AppTest.
        loginAs("Főnök")
        alert("sos", "🆘 SEGÍTSÉG KELL", "Nagy")
        val asAdmin = alertsScreen()
        // The row is bound before its alert is deleted behind the screen's back. The confirmed
        // delete then targets an id the server no longer has, and the server's refusal text is
        // toasted.
        val stale = row(list(asAdmin), 1)
        api { deleteAlert(DeleteAlertRequest(api { getAlerts() }[1].id)) }
        stale.performLongClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Nincs ilyen bejelentés!" }
    }
}
