/*
 * Robolectric tests of AdminActivity, built on AppTest's helpers. Each test creates accounts on
 * the server, opens the admin screen as an admin account and works the per-row action menu through
 * ShadowAlertDialog. Going by the indexes the tests pick, the menu's entries are rename, role, ban
 * and delete, in that order. The tests check both the rendered rows and the accounts as the server
 * reports them through api. They also cover reloads by button and by pull, the toasts shown when
 * the server fails or refuses, the adapter's ban-state rule fed directly, and the mapping from
 * duration choices to minutes.
 */
package com.example.cegesapp3

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.cegesapp3.databinding.ItemAdminUserBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class AdminTest : AppTest() {

    /**
     * The test waits for at least one row, the admin's own account, so row lookups have a loaded
     * list to search.
     */
    private fun adminScreen(): AdminActivity {
        loginAs("Főnök")
        val screen = launch(AdminActivity::class.java).get()
        waitUntil { count(screen) > 0 }
        return screen
    }

    private fun list(screen: AdminActivity) = screen.findViewById<RecyclerView>(R.id.rvAdminUsers)!!

    private fun count(screen: AdminActivity) = list(screen).adapter!!.itemCount

    /**
     * A row is found by the name it displays, after binding each visible position in turn.
     */
    private fun rowOf(screen: AdminActivity, name: String) = (0 until count(screen))
        .map { ItemAdminUserBinding.bind(row(list(screen), it)) }.first { it.tvAdminUserName.text == name }

    /**
     * This reads the server's account list directly and gives null when no account has that name.
     */
    private fun account(name: String) = api { getAdminUsers() }.firstOrNull { it.name == name }

    /**
     * After a menu choice, the follow-up dialog (name input, duration list or delete confirmation)
     * is the latest one.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /** Opens the row's menu and picks an entry; returns the menu's labels. */
    private fun menu(screen: AdminActivity, name: String, item: Int): List<String> {
        rowOf(screen, name).btnUserActionMenu.performClick()
        // The labels are read before the click, because the click picks an entry and the menu
        // closes.
        val labels = shadowOf(dialog()).items.map { it.toString() }
        shadowOf(dialog()).clickOnItem(item)
        return labels
    }

    /**
     * A minutes value of 0 gives the suspension that the list describes as lasting until it is
     * lifted.
     */
    private fun banned(name: String, minutes: Int) = api { banUser(AdminBanRequest(account(name)!!.id, true, minutes)) }

    @Test
    fun listShowsRolesBanStatesAndCountAndReloads() {
        driver("Kovács")
        driver("Nagy")
        driver("Tóth")
        banned("Nagy", 60)
        banned("Tóth", 0)
        val screen = adminScreen()
        // Four accounts: the three drivers created here plus the admin who logged in.
        assertEquals("Összes regisztrált felhasználó: 4", screen.findViewById<TextView>(R.id.tvAdminUserCount)!!.text.toString())
        assertEquals("👑 ADMIN", rowOf(screen, "Főnök").tvAdminUserRoleBadge.text.toString())
        val active = rowOf(screen, "Kovács")
        assertEquals(listOf("🚛 SOFŐR", "🟢 Aktív fiók"), listOf(active.tvAdminUserRoleBadge.text.toString(), active.tvAdminUserStatus.text.toString()))
        assertEquals(View.GONE, active.tvAdminUserBanDetails.visibility)
        assertTrue(rowOf(screen, "Nagy").tvAdminUserBanDetails.text.startsWith("Lejárat ideje: "))
        assertEquals("Visszakapcsolásig felfüggesztve", rowOf(screen, "Tóth").tvAdminUserBanDetails.text.toString())

        // Accounts created after loading appear only after a reload: the button brings the count
        // to 5 and the pull to 6.
        driver("Kiss")
        screen.findViewById<View>(R.id.btnAdminRefresh)!!.performClick()
        waitUntil { count(screen) == 5 }
        driver("Szabó")
        pull(screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshAdmin)!!)
        waitUntil { count(screen) == 6 }
        serverDown()
        screen.findViewById<View>(R.id.btnAdminRefresh)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Nem sikerült betölteni a listát!" }
        // A failed reload shows a toast and leaves the six rows already loaded.
        assertEquals(6, count(screen))
    }

    @Test
    fun renameSavesTheNewNameButABlankNameSendsNothing() {
        driver("Kovács")
        val screen = adminScreen()
        menu(screen, "Kovács", 0)
        (shadowOf(dialog()).view as EditText).setText("   ")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        menu(screen, "Kovács", 0)
        (shadowOf(dialog()).view as EditText).setText("Kovács Péter")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { account("Kovács Péter") != null }
        waitUntil { rowOf(screen, "Kovács Péter").tvAdminUserRoleBadge.text == "🚛 SOFŐR" }
    }

    @Test
    fun roleSwitchesBetweenAdminAndDriver() {
        driver("Kovács")
        val screen = adminScreen()
        // The role entry's label reflects the current role, so a driver is offered promotion and
        // an admin demotion.
        assertEquals("👑 Jogosultság: Legyen Admin", menu(screen, "Kovács", 1)[1])
        waitUntil { rowOf(screen, "Kovács").tvAdminUserRoleBadge.text == "👑 ADMIN" }
        assertEquals("admin", account("Kovács")!!.role)
        assertEquals("🔽 Jogosultság: Legyen Sofőr", menu(screen, "Kovács", 1)[1])
        waitUntil { account("Kovács")!!.role == "driver" }
    }

    @Test
    fun banKeepsTheUserOutUntilUnbanned() {
        driver("Kovács")
        val screen = adminScreen()
        // After the ban entry, a duration list opens; its first choice is 60 minutes, as the
        // duration test shows.
        assertEquals("⛔ Felfüggesztés beállítása", menu(screen, "Kovács", 2)[2])
        shadowOf(dialog()).clickOnItem(0)
        waitUntil { rowOf(screen, "Kovács").tvAdminUserStatus.text == "🔴 Felfüggesztve" }
        assertTrue(rowOf(screen, "Kovács").tvAdminUserBanDetails.text.startsWith("Lejárat ideje: "))
        // While banned, logging in returns success false.
        assertFalse(api { registerOrLoginUser(LoginRequest("Kovács")) }.success)

        // For a banned user the same menu slot offers lifting the ban.
        assertEquals("🟢 Felfüggesztés feloldása", menu(screen, "Kovács", 2)[2])
        waitUntil { rowOf(screen, "Kovács").tvAdminUserStatus.text == "🟢 Aktív fiók" }
        assertTrue(api { registerOrLoginUser(LoginRequest("Kovács")) }.success)
    }

    @Test
    fun deleteNeedsConfirmationAndTheServerRefusalIsShown() {
        driver("Kovács")
        val screen = adminScreen()
        menu(screen, "Kovács", 3)
        // Cancelling the confirmation keeps the account; only the positive button deletes it,
        // which leaves only the admin row.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        menu(screen, "Kovács", 3)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { count(screen) == 1 }
        assertEquals(null, account("Kovács"))

        driver("Nagy")
        screen.findViewById<View>(R.id.btnAdminRefresh)!!.performClick()
        waitUntil { count(screen) == 2 }
        // The account is deleted on the server behind the screen's back. The screen's own delete
        // then gets the server's refusal, shown as a toast, and the stale row stays.
        api { deleteUser(AdminDeleteRequest(account("Nagy")!!.id)) }
        menu(screen, "Nagy", 3)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Nincs ilyen felhasználó!" }
        assertEquals(2, count(screen))
    }

    @Test
    fun banIsActiveWhileItsEndIsZeroOrAhead() {
        val screen = adminScreen()
        // The adapter is fed one account directly, so the ban-state rule is checked without the
        // server.
        fun status(isBanned: Boolean, until: Long?): String {
            (list(screen).adapter as AdminAdapter).updateData(listOf(
                UserStatus(5, "Teszt", "driver", isBanned, until, "Állás", "ÁLL", "10:00", null, null, 0.0, 0.0)
            ))
            return ItemAdminUserBinding.bind(row(list(screen), 0)).tvAdminUserStatus.text.toString()
        }
        // A ban whose end has already passed shows as active, while a future end or no end shows
        // as suspended; a false ban flag is active whatever end it carries.
        assertEquals("🟢 Aktív fiók", status(true, System.currentTimeMillis() - 1000))
        assertEquals("🔴 Felfüggesztve", status(true, System.currentTimeMillis() + 60_000))
        assertEquals("🔴 Felfüggesztve", status(true, null))
        assertEquals("🟢 Aktív fiók", status(false, System.currentTimeMillis() + 60_000))
    }

    @Test
    fun banDurationsMapInOrderToMinutes() {
        driver("Kovács")
        val screen = adminScreen()
        // withIndex pairs each menu position with its minutes: 0→60, 1→720, 2→1440, 3→10080, 4→0.
        for ((item, minutes) in listOf(60, 720, 1440, 10080, 0).withIndex()) {
            val before = System.currentTimeMillis()
            menu(screen, "Kovács", 2)
            shadowOf(dialog()).clickOnItem(item)
            waitUntil { account("Kovács")!!.isBanned }
            val until = account("Kovács")!!.bannedUntilTimestamp!!
            // The stored end must be within 2000 ms of the start time plus the duration. For
            // example, 60 minutes gives before plus 3,600,000; a duration of 0 must store 0.
            assertEquals(if (minutes == 0) 0.0 else (before + minutes * 60_000L).toDouble(), until.toDouble(), 2000.0)
            // The ban is lifted through the API and the list is reloaded, so each round starts
            // from an active account.
            api { banUser(AdminBanRequest(account("Kovács")!!.id, false, 0)) }
            screen.findViewById<View>(R.id.btnAdminRefresh)!!.performClick()
            waitUntil { rowOf(screen, "Kovács").tvAdminUserStatus.text == "🟢 Aktív fiók" }
        }
    }
}
