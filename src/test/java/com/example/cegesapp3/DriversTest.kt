/*
 * Exercises the drivers board, the screen's own status card and the map screen it opens, against
 * the per-test server from AppTest. Accounts are created with loginAs and driver. board() launches
 * the screen and waits for the first load, and rowOf binds rows through the real adapter. bound()
 * bypasses the server by feeding one UserStatus straight into DriversAdapter.updateData, so the
 * online-dot, stop-time and colour rules can be tested with exact times. LocationService's static
 * speed and position fields feed the status buttons and refreshes, so tests set them before
 * clicking.
 */
package com.example.cegesapp3

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.example.cegesapp3.databinding.ItemDriverBinding
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class DriversTest : AppTest() {

    private fun board(): DriversActivity {
        val board = launch(DriversActivity::class.java).get()
        // The wait holds once any account is listed; the later assertions decide which ones.
        waitUntil { board.binding.rvDrivers.adapter!!.itemCount > 0 }
        return board
    }

    private fun rowOf(board: DriversActivity, name: String): ItemDriverBinding {
        val list = board.binding.rvDrivers
        val rows = (0 until list.adapter!!.itemCount).map { ItemDriverBinding.bind(row(list, it)) }
        // This throws when no row has the name, and waitUntil treats that as not yet met. That
        // lets rowOf be used inside its conditions.
        return rows.first { it.tvDriverName.text == name }
    }

    /**
     * This yields the drawable resource the row's dot background was made from, such as
     * dot_online.
     */
    private fun dotOf(row: ItemDriverBinding) = shadowOf(row.viewOnlineDot.background).createdFromResId

    /**
     * This returns the "HH:mm" text for now minus the given minutes; for example, 3 minutes at
     * 10:07 gives "10:04".
     */
    private fun clockMinus(minutes: Int) = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis() - minutes * 60_000L))

    /** A row bound by the board's adapter for one driver as the server would send it. */
    private fun bound(board: DriversActivity, status: String = "Állás", speed: String = "ÁLL", lastUpdate: String = clockMinus(0), stoppedMinutesAgo: Double? = null): ItemDriverBinding {
        // The stop start is derived from the fractional minutes; for example, 0.9 becomes now
        // minus 54,000 ms.
        val stoppedSince = stoppedMinutesAgo?.let { System.currentTimeMillis() - (it * 60_000).toLong() }
        (board.binding.rvDrivers.adapter as DriversAdapter).updateData(listOf(
            UserStatus(9, "Teszt", "driver", false, 0L, status, speed, lastUpdate, null, stoppedSince, 0.0, 0.0)
        ))
        // Row 0 is the only row, since updateData replaced the list with one entry.
        return ItemDriverBinding.bind(row(board.binding.rvDrivers, 0))
    }

    @Test
    fun boardListsEveryDriverWithStatusOnlineStopAndDeparture() {
        loginAs("Kovács")
        driver("Nagy", "Vezetés", "54 km/h", lat = 47.5, lon = 19.0)
        driver("Tóth", "Pihenő", departure = "18:30")
        val board = board()
        // Two accounts exist before the drivers are added, as the reload test's count of 2 shows,
        // and Nagy and Tóth make 4.
        assertEquals(4, board.binding.rvDrivers.adapter!!.itemCount)

        val driving = rowOf(board, "Nagy")
        assertEquals("Sebesség: 54 km/h", driving.tvDriverSpeed.text.toString())
        // A driving row gets the green badge colour and the online dot, and no stop time.
        assertEquals(Color.parseColor("#4CAF50"), driving.tvDriverStatusBadge.currentTextColor)
        assertEquals(R.drawable.dot_online, dotOf(driving))
        assertEquals(View.GONE, driving.tvDriverStopTime.visibility)

        val resting = rowOf(board, "Tóth")
        assertEquals(Color.parseColor("#2196F3"), resting.tvDriverStatusBadge.currentTextColor)
        // The update text repeats the server's own lastUpdate value for that account.
        assertEquals("Frissítve: ${user("Tóth").lastUpdate}", resting.tvLastUpdate.text.toString())
        // Tóth's stop began at the status update just made, so the shortest stop text shows.
        assertEquals("⏱️ Állás ideje: Épp most állt meg", resting.tvDriverStopTime.text.toString())
        assertEquals("🕒 Várható indulás: 18:30", resting.tvDriverDepartureTime.text.toString())
    }

    @Test
    fun ownStatusButtonsUpdateTheCardTheServerAndTheBoard() {
        loginAs("Kovács")
        val board = board()
        board.binding.btnStatusWork.performClick()
        assertEquals("🟠 Saját állapot: Rakodás / Munka", board.binding.tvMyStatusTitle.text.toString())
        // The card changes at once, while the board row and the server are checked after the
        // asynchronous send.
        waitUntil { rowOf(board, "Kovács").tvDriverStatusBadge.text == "Rakodás / Munka" }
        assertEquals("Rakodás / Munka", user("Kovács").status)

        // The driving button reads currentSpeedKmh, so 60 is sent as "60 km/h".
        LocationService.currentSpeedKmh = 60
        board.binding.btnStatusDriving.performClick()
        waitUntil { user("Kovács").speed == "60 km/h" && rowOf(board, "Kovács").tvDriverStatusBadge.text == "Vezetés" }

        board.binding.btnStatusRest.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("Vezetés", user("Kovács").status)
        board.binding.btnStatusRest.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Confirming 18:30 sets rest with that departure on both the card and the server.
        picker.updateTime(18, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("🕒 Várható indulás: 18:30", board.binding.tvMyDepartureTime.text.toString())
        waitUntil { user("Kovács").departureTime == "18:30" }

        // Stop clears the departure text on the server.
        board.binding.btnStatusStop.performClick()
        waitUntil { user("Kovács").status == "Állás" && user("Kovács").departureTime == "" }
    }

    @Test
    fun withoutSavedNameNoStatusIsSent() {
        // Without loginAs no name is saved, so the work button changes neither the card nor any
        // server account.
        driver("Nagy")
        val board = board()
        board.binding.btnStatusWork.performClick()
        assertEquals("🔴 Saját állapot: Állás", board.binding.tvMyStatusTitle.text.toString())
        assertEquals("Állás", user("Nagy").status)
    }

    @Test
    fun refreshResendsOwnStatusWithPositionAndReloads() {
        loginAs("Kovács")
        val board = board()
        LocationService.currentLatitude = 47.5
        LocationService.currentLongitude = 19.05
        // isRefreshing is set by hand because pull() only calls the listener. The wait then proves
        // the screen clears it when the reload ends.
        board.binding.swipeRefreshDrivers.isRefreshing = true
        pull(board.binding.swipeRefreshDrivers)
        waitUntil { user("Kovács").latitude == 47.5 && !board.binding.swipeRefreshDrivers.isRefreshing }

        driver("Nagy")
        LocationService.currentLongitude = 19.5
        // A row's own refresh button also resends the position and reloads; the count of 3
        // includes Nagy, added since.
        rowOf(board, "Kovács").btnDriverRefresh.performClick()
        waitUntil { user("Kovács").longitude == 19.5 && board.binding.rvDrivers.adapter!!.itemCount == 3 }

        serverDown()
        board.binding.swipeRefreshDrivers.isRefreshing = true
        pull(board.binding.swipeRefreshDrivers)
        // On failure, the spinner is still cleared and an error toast shows.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Frissítési hiba!" && !board.binding.swipeRefreshDrivers.isRefreshing }
    }

    @Test
    fun boardReloadsEvery30SecondsOnlyWhileShown() {
        loginAs("Kovács")
        val controller = launch(DriversActivity::class.java)
        val list = controller.get().binding.rvDrivers
        waitUntil { list.adapter!!.itemCount == 2 }
        driver("Nagy")
        // Advancing the main looper's clock by 30 s lets the periodic reload run, which picks up
        // Nagy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        waitUntil { list.adapter!!.itemCount == 3 }

        // After pause, no reload may pick up Tóth.
        controller.pause()
        driver("Tóth")
        // 60 s would span two periods. The sleep and the extra idle give any stray request time to
        // land before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun rowMapButtonShowsOneDriverOnTheMap() {
        loginAs("Kovács")
        driver("Nagy", "Vezetés", "54 km/h", lat = 47.5, lon = 19.0)
        val board = board()
        // The map screen is opened from the intent the row button started.
        rowOf(board, "Nagy").btnDriverMap.performClick()
        val map = next<MapActivity>(board)
        waitUntil { mapOf(map).markers.isNotEmpty() }
        val marker = mapOf(map).markers.single()
        assertEquals("Nagy - Vezetés", marker.title)
        assertEquals("Sebesség: 54 km/h", marker.snippet)
        // A driving driver gets the green marker.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, marker.hue)
        assertEquals(LatLng(47.5, 19.0), mapOf(map).camera!!.target)
        assertEquals(15f, mapOf(map).camera!!.zoom)

        // Kovács sent no position (0.0, 0.0), so the camera falls back to a fixed default centre
        // at zoom 7, and a toast explains why.
        rowOf(board, "Kovács").btnDriverMap.performClick()
        val noPosition = next<MapActivity>(board)
        waitUntil { mapOf(noPosition).camera != null }
        assertEquals(LatLng(47.1625, 19.5033), mapOf(noPosition).camera!!.target)
        assertEquals(7f, mapOf(noPosition).camera!!.zoom)
        assertEquals("A sofőr még nem küldött GPS koordinátát!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun allDriversMapFitsTheMarkersOrFocusesOneOrNone() {
        loginAs("Kovács")
        val board = board()
        board.binding.btnAllDriversMap.performClick()
        // The same intent is reused, and each open builds the map from the server's data at that
        // moment.
        val allIntent = shadowOf(board).nextStartedActivity
        val none = open<MapActivity>(allIntent)
        waitUntil { mapOf(none).camera != null }
        assertEquals(7f, mapOf(none).camera!!.zoom)
        assertEquals("Még egyik sofőrtől sincs érvényes GPS koordináta.", ShadowToast.getTextOfLatestToast())

        // With one positioned driver, the camera zooms to 14, and the snippet adds the departure.
        driver("Nagy", "Pihenő", departure = "18:30", lat = 47.5, lon = 19.0)
        val one = open<MapActivity>(allIntent)
        waitUntil { mapOf(one).camera != null }
        assertEquals("Sebesség: ÁLL | Indulás: 18:30", mapOf(one).markers.single().snippet)
        assertEquals(14f, mapOf(one).camera!!.zoom)

        driver("Tóth", "Vezetés", "80 km/h", lat = 46.0, lon = 20.0)
        val two = open<MapActivity>(allIntent)
        waitUntil { mapOf(two).camera != null }
        assertEquals(2, mapOf(two).markers.size)
        // The bounds' southwest corner takes the smaller latitude (Tóth's 46.0) and the smaller
        // longitude (Nagy's 19.0). Kovács at 0.0 is left out.
        assertEquals(LatLng(46.0, 19.0), mapOf(two).camera!!.bounds!!.southwest)

        serverDown()
        open<MapActivity>(allIntent)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Nem sikerült betölteni a sofőrök pozícióit!" }
    }

    @Test
    fun onlineDotTurnsOffAfterThreeMinutesUnlessDriving() {
        // The rule compares "HH:mm" texts: keep the phone's clock away from a minute's end.
        while (System.currentTimeMillis() % 60_000 > 55_000) Thread.sleep(500)
        loginAs("Kovács")
        val board = board()
        // Three minutes old is still online; four is offline.
        assertEquals(R.drawable.dot_online, dotOf(bound(board, lastUpdate = clockMinus(3))))
        assertEquals(R.drawable.dot_offline, dotOf(bound(board, lastUpdate = clockMinus(4))))
        // A driving row with a speed stays online even when 30 minutes old, but driving with "ÁLL"
        // does not.
        assertEquals(R.drawable.dot_online, dotOf(bound(board, "Vezetés", "80 km/h", lastUpdate = clockMinus(30))))
        assertEquals(R.drawable.dot_offline, dotOf(bound(board, "Vezetés", "ÁLL", lastUpdate = clockMinus(30))))
    }

    @Test
    fun stopTimeTextForms() {
        loginAs("Kovács")
        val board = board()
        // Under a minute shows the just-stopped text. 59.5 minutes is cut to 59. 125 minutes
        // becomes 2 hours and 5 minutes.
        assertEquals("⏱️ Állás ideje: Épp most állt meg", bound(board, stoppedMinutesAgo = 0.9).tvDriverStopTime.text.toString())
        assertEquals("⏱️ Állás ideje: 59 perce", bound(board, stoppedMinutesAgo = 59.5).tvDriverStopTime.text.toString())
        assertEquals("⏱️ Állás ideje: 2 óra 5 perce", bound(board, stoppedMinutesAgo = 125.0).tvDriverStopTime.text.toString())
        // A driving row hides the stop time even when a stop start is set.
        assertEquals(View.GONE, bound(board, "Vezetés", "50 km/h", stoppedMinutesAgo = 10.0).tvDriverStopTime.visibility)
    }

    @Test
    fun statusColourFollowsTheFirstMatchingKeyword() {
        loginAs("Kovács")
        val board = board()
        fun colour(status: String) = bound(board, status).tvDriverStatusBadge.currentTextColor
        // The text holds both "Pihenő" and "Vezetés", and green shows that driving is checked
        // first. Likewise, "Pihenő" wins over "Munka".
        assertEquals(Color.parseColor("#4CAF50"), colour("Pihenő után Vezetés"))
        assertEquals(Color.parseColor("#2196F3"), colour("Pihenő / Munka"))
        assertEquals(Color.parseColor("#FB8C00"), colour("Rakodás"))
        // A status with none of the keywords falls to red.
        assertEquals(Color.parseColor("#E53935"), colour("Szerviz"))
    }

    @Test
    fun drivingButtonSendsTheSpeedOnlyAbove3Kmh() {
        loginAs("Kovács")
        val board = board()
        // At 3 km/h the driving button sends "ÁLL", while 4 km/h is sent as "4 km/h", so only
        // speeds above 3 are reported.
        LocationService.currentSpeedKmh = 3
        board.binding.btnStatusDriving.performClick()
        assertEquals("Sebesség: ÁLL", board.binding.tvMySpeed.text.toString())
        waitUntil { user("Kovács").status == "Vezetés" && user("Kovács").speed == "ÁLL" }
        LocationService.currentSpeedKmh = 4
        board.binding.btnStatusDriving.performClick()
        assertEquals("Sebesség: 4 km/h", board.binding.tvMySpeed.text.toString())
        waitUntil { user("Kovács").speed == "4 km/h" }
    }
}
