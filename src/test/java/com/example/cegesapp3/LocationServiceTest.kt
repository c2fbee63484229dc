/*
 * Robolectric tests of LocationService that start the service, feed it position fixes through the
 * shared AppTest helpers, and check three results: the speed line of its foreground notification,
 * the position and status uploaded for a logged-in driver, and the warnings spoken into the
 * ShadowTextToSpeech. Alerts reach the service only through its polling, so the alert tests wait
 * with waitUntil and sleeps before expecting speech.
 */
package com.example.cegesapp3

import android.app.Notification
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

class LocationServiceTest : AppTest() {

    /** A latitude this many metres north of the alerts. */
    private fun north(meters: Double) = 47.5 + meters / 111_180.0

    /**
     * Reads the notification currently posted under NOTIFICATION_ID, so it sees updates made after
     * startForeground, unlike lastForegroundNotification.
     */
    private fun notificationText() = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(LocationService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT)

    /** Fixes at this distance until the first warning: the first poll loads the alerts meanwhile. */
    private fun approachUntilWarned(tts: ShadowTextToSpeech, meters: Double) {
        // Alternates between 0 and 0.00004 degrees (about 4.4 m), so no two fixes in a row are
        // identical.
        var wiggle = 0.0
        // Each waitUntil check sends one fix and then asks whether anything has been spoken.
        waitUntil { fix(north(meters) + wiggle, 19.0).also { wiggle = 0.00004 - wiggle }; tts.spokenTextList.isNotEmpty() }
    }

    @Test
    fun foregroundNotificationShowsTheSpeed() {
        val service = startLocationService()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("S&R Cargo GPS aktív", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Sebesség: ÁLL", notification.extras.getString(Notification.EXTRA_TEXT))
        // Speeds are in m/s: 15 m/s times 3.6 is 54 km/h.
        fix(47.5, 19.0, 15f)
        assertEquals("Sebesség: 54 km/h", notificationText())
        // 1.1 m/s is 3.96 km/h and shows ÁLL, while 1.12 m/s below is 4.03 km/h and shows 4, so
        // the stop cut-off lies between the two.
        fix(47.51, 19.0, 1.1f)
        assertEquals("Sebesség: ÁLL", notificationText())
        fix(47.52, 19.0, 1.12f)
        assertEquals("Sebesség: 4 km/h", notificationText())
    }

    @Test
    fun fixesUploadDrivingFrom10KmhElseTheSavedStatusAndNothingWithoutAName() {
        driver("Kovács")
        startLocationService()
        // The driver exists but no one is logged in, so after 300 ms the stored latitude must
        // still be 0.
        fix(47.4, 19.0, 20f)
        Thread.sleep(300)
        assertEquals(0.0, user("Kovács").latitude, 0.0)

        loginAs("Kovács")
        prefs.edit().putString("driver_last_status", "Pihenő").putString("driver_last_departure", "18:30").apply()
        // 2.6 m/s is 9.36 km/h, below 10, so the upload carries the saved status and departure
        // with the speed 9 km/h.
        fix(47.5, 19.0, 2.6f)
        waitUntil { user("Kovács").latitude == 47.5 }
        assertEquals(listOf("Pihenő", "9 km/h", "18:30"), with(user("Kovács")) { listOf(status, speed, departureTime) })
        // 2.8 m/s is 10.08 km/h, so the status becomes Vezetés and the departure is sent empty.
        fix(47.6, 19.1, 2.8f)
        waitUntil { user("Kovács").latitude == 47.6 }
        assertEquals(listOf("Vezetés", "10 km/h", "", "19.1"), with(user("Kovács")) { listOf(status, speed, departureTime, longitude.toString()) })
    }

    @Test
    fun alertsAddedAfterStartAreAnnouncedByVoiceAndTorch() {
        // This alert exists before the start, so it forms the baseline and must never be
        // announced.
        alert("police", "Régi kontroll")
        startLocationService()
        val tts = ttsReady()
        Thread.sleep(1000)
        alert("camera", "Új trafipax")
        waitUntil(20_000) { tts.spokenTextList.isNotEmpty() }
        assertEquals(listOf("Új észlelés! Új trafipax rögzítve!"), tts.spokenTextList)
        assertTrue(torchFlashes())
    }

    @Test
    fun anEmptyFirstPollLeavesTheBaselineToTheNextPoll() {
        startLocationService()
        val tts = ttsReady()
        Thread.sleep(1000)
        alert("police", "Első")
        // Long enough for a poll to take Első into the baseline, so that only Második is
        // announced.
        Thread.sleep(16_000)
        alert("sos", "Második")
        waitUntil(20_000) { tts.spokenTextList.isNotEmpty() }
        assertEquals(listOf("Új észlelés! Második rögzítve!"), tts.spokenTextList)
    }

    @Test
    fun warnsOnceWithin1KmAndAgainOnlyAfterLeaving1500m() {
        alert("police", "Kontroll")
        startLocationService()
        val tts = ttsReady()
        approachUntilWarned(tts, 950.0)
        assertEquals(listOf("Figyelem! Kontroll egy kilométeren belül!"), tts.spokenTextList)
        // All three distances stay inside 1500 m, so the warning is not rearmed.
        for (meters in listOf(500.0, 1450.0, 950.0)) fix(north(meters), 19.0)
        assertEquals(1, tts.spokenTextList.size)
        // Going past 1500 m rearms it, and coming back to 950 m speaks a second time.
        fix(north(1550.0), 19.0)
        fix(north(950.0), 19.0)
        assertEquals(2, tts.spokenTextList.size)
    }

    @Test
    fun accidentWarnsWithin10KmAndRearmsPast12Km() {
        alert("accident", "Baleset")
        startLocationService()
        val tts = ttsReady()
        approachUntilWarned(tts, 9900.0)
        assertEquals("Figyelem! Baleset tíz kilométeren belül!", tts.lastSpokenText)
        // 11.9 km is still within 12 km, so going back to 9.9 km stays silent.
        fix(north(11_900.0), 19.0)
        fix(north(9900.0), 19.0)
        assertEquals(1, tts.spokenTextList.size)
        fix(north(12_100.0), 19.0)
        // After rearming past 12 km, 10.1 km is still outside the 10 km warning radius, so only
        // 9.9 km warns again.
        fix(north(10_100.0), 19.0)
        assertEquals(1, tts.spokenTextList.size)
        fix(north(9900.0), 19.0)
        assertEquals(2, tts.spokenTextList.size)
    }
}
