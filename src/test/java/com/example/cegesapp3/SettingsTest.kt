/*
 * Robolectric tests of SettingsActivity that check its switches and radio buttons through the
 * shared preferences and through their effects. The theme choice sets AppCompatDelegate's night
 * mode and is applied again when the hub opens. Switching flash off keeps the torch dark during a
 * spoken warning, and switching online off stops position uploads until it is switched back on.
 */
package com.example.cegesapp3

import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsTest : AppTest() {

    private fun settings() = launch(SettingsActivity::class.java).get()

    @Test
    fun themeChoiceAppliesIsShownAgainAndSurvivesARestart() {
        loginAs("Kovács")
        settings().findViewById<android.widget.RadioButton>(R.id.rbThemeDark)!!.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A newly opened settings screen reads the saved choice back.
        assertTrue(settings().findViewById<android.widget.RadioButton>(R.id.rbThemeDark)!!.isChecked)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) // the app's process ends
        // Opening the hub restores the saved night mode.
        next<MainActivity>(launch(LoginActivity::class.java).get())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        settings().findViewById<android.widget.RadioButton>(R.id.rbThemeSystem)!!.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun flashSwitchOffKeepsTheTorchDarkOnWarnings() {
        val screen = settings()
        val flash = screen.findViewById<android.widget.CompoundButton>(R.id.switchFlashAlert)!!
        // Flash is on by default, and the preference also defaults to true.
        assertTrue(flash.isChecked)
        flash.performClick()
        assertFalse(prefs.getBoolean("setting_flash_enabled", true))
        assertFalse(settings().findViewById<android.widget.CompoundButton>(R.id.switchFlashAlert)!!.isChecked)

        alert("police", "Kontroll")
        startLocationService()
        val tts = ttsReady()
        var step = 0.0
        // Each fix moves 0.0001 degrees (about 11 m) north, so consecutive fixes differ until the
        // warning is spoken.
        waitUntil { fix(47.505 + step, 19.0).also { step += 0.0001 }; tts.spokenTextList.isNotEmpty() }
        assertEquals("Figyelem! Kontroll egy kilométeren belül!", tts.lastSpokenText)
        assertFalse(torchFlashes())
    }

    @Test
    fun onlineSwitchOffStopsThePositionUploadsAndOnStartsThemAgain() {
        loginAs("Kovács")
        val online = settings().findViewById<android.widget.CompoundButton>(R.id.switchOnlineStatus)!!
        // The first click turns online off, so the upload below must not happen.
        online.performClick()
        startLocationService()
        fix(47.5, 19.0)
        Thread.sleep(500)
        assertEquals(0.0, user("Kovács").latitude, 0.0)

        online.performClick()
        // The second click turns it back on, and the next fix is uploaded.
        assertTrue(prefs.getBoolean("setting_is_online", false))
        fix(47.51, 19.0)
        waitUntil { user("Kovács").latitude == 47.51 }
    }
}
