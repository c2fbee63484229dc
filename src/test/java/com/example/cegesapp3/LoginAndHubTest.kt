/*
 * Robolectric tests of LoginActivity and the MainActivity hub against the fleet server used by
 * AppTest. They cover the login flow (the name is saved to prefs, mistakes and refusals are shown,
 * and a saved session skips the login screen) and the hub's server status, its cards and the
 * location service start. Each helper launches a fresh activity, and next() reads the activity
 * that the previous screen started.
 */
package com.example.cegesapp3

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginAndHubTest : AppTest() {

    private fun loginScreen() = launch(LoginActivity::class.java).get()

    /**
     * Returns the activity so that callers can wait on isFinishing or on the button being enabled
     * again.
     */
    private fun typeAndLogin(name: String): LoginActivity = loginScreen().apply {
        binding.etDriverName.setText(name)
        binding.btnLogin.performClick()
    }

    private fun hubText(hub: MainActivity, id: Int) = hub.findViewById<TextView>(id).text.toString()

    @Test
    fun loginRegistersThenLogsInWithTheSameIdAndOpensTheHub() {
        // The padded name is stored trimmed as Kovács.
        val first = typeAndLogin(" Kovács ")
        waitUntil { first.isFinishing }
        val id = prefs.getInt("user_id", -1)
        assertEquals("Kovács", prefs.getString("driver_name", null))
        assertEquals("driver", prefs.getString("user_role", null))
        val hub: MainActivity = next(first)
        assertEquals("Üdv, Kovács!", hubText(hub, R.id.tvDriverWelcome))

        prefs.edit().clear().apply()
        // The server matches names regardless of case, so logging in again with KOVÁCS must return
        // the same user_id.
        val second = typeAndLogin("KOVÁCS")
        waitUntil { second.isFinishing }
        assertEquals(id, prefs.getInt("user_id", -1))
    }

    @Test
    fun loginMistakesAreShownAndTheButtonComesBack() {
        val empty = typeAndLogin("   ")
        assertEquals("Kérlek, add meg a neved!", empty.binding.etDriverName.error)
        // Still a single user, so a blank name never reached the register call.
        assertEquals(1, api { getUsers() }.size)

        val banned = api { registerOrLoginUser(LoginRequest("Rossz")) }.user!!
        // A ban of 0 minutes lasts until the user is unbanned.
        api { banUser(AdminBanRequest(banned.id, true, 0)) }
        val refused = typeAndLogin("Rossz")
        // The button is enabled again only when the request has finished, so this is the point at
        // which to read the status.
        waitUntil { refused.binding.btnLogin.isEnabled }
        assertEquals("A fiókod fel van függesztve!", refused.binding.tvLoginStatus.text.toString())
        assertNull(prefs.getString("driver_name", null))

        serverDown()
        val offline = typeAndLogin("Kovács")
        waitUntil { offline.binding.btnLogin.isEnabled }
        assertEquals("Szerverhiba: Nem sikerült csatlakozni!", offline.binding.tvLoginStatus.text.toString())
        // A failed login keeps the login screen open.
        assertFalse(offline.isFinishing)
    }

    @Test
    fun savedSessionSkipsTheLoginScreen() {
        loginAs("Kovács")
        val login = loginScreen()
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun hubShowsServerStatusAndVersionAndPullChecksAgain() {
        loginAs("Kovács")
        val hub = next<MainActivity>(loginScreen())
        // The status text is the message returned by the server's status route.
        waitUntil { hubText(hub, R.id.tvServerStatus) == "🟢 Szerver: A szerver működik" }
        assertEquals(hub.getString(R.string.app_display_version), hubText(hub, R.id.tvAppVersion))

        serverDown()
        val swipe = hub.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        // Set to true here, so the check below proves that the failed refresh turns it off.
        swipe.isRefreshing = true
        pull(swipe)
        waitUntil { hubText(hub, R.id.tvServerStatus) == "🔴 A szerver nem elérhető!" }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun hubCardsOpenTheirScreensAndTheAdminCardIsForAdminsOnly() {
        loginAs("Kovács")
        val driverHub = next<MainActivity>(loginScreen())
        // A driver's hub hides the admin card.
        assertEquals(View.GONE, driverHub.findViewById<View>(R.id.btnNavAdmin).visibility)

        prefs.edit().clear().apply()
        // The admin card must open AdminActivity below, so főnök has to log in with the admin
        // role.
        loginAs("főnök")
        val hub = next<MainActivity>(loginScreen())
        val cards = mapOf(
            R.id.btnNavUsers to DriversActivity::class.java, R.id.btnNavAlerts to AlertsActivity::class.java,
            R.id.btnNavChat to ChatActivity::class.java, R.id.btnNavSettings to SettingsActivity::class.java,
            R.id.btnNavAdmin to AdminActivity::class.java
        )
        // Each click is checked against the activity it starts, read with next().
        for ((card, screen) in cards) {
            hub.findViewById<View>(card).performClick()
            val opened = next<android.app.Activity>(hub)
            assertEquals(screen, opened.javaClass)
        }
    }

    @Test
    fun hubStartsTheLocationServiceOnlyWithLocationPermission() {
        loginAs("Kovács")
        val withoutPermission = next<MainActivity>(loginScreen())
        // Without the permission, the hub asks for fine location and starts no service.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(withoutPermission).lastRequestedPermission.requestedPermissions[0])
        assertNull(shadowOf(app).nextStartedService)

        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
        // With the permissions granted, a newly opened hub starts LocationService.
        next<MainActivity>(loginScreen())
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
