/*
 * Lets an administrator list registered users and change them on the server. onCreate builds the
 * view, pads it for the system bars, wires up the list and buttons, and then fetches the users.
 * setupRecyclerView must run before loadAdminUsers, because loadAdminUsers uses the lateinit
 * adapter. Tapping a row opens a menu whose choices lead through dialogs to one of three request
 * helpers: update, ban or delete. Each helper runs in lifecycleScope and shows a toast for the
 * outcome. Only on success does it call loadAdminUsers again, so the list is always refetched
 * rather than edited locally.
 */
package com.example.cegesapp3

import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cegesapp3.databinding.ActivityAdminBinding
import kotlinx.coroutines.launch

class AdminActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAdminBinding
    private lateinit var adapter: AdminAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With edge-to-edge enabled, content draws under the status and navigation bars, so
        // padding the root by the bar insets keeps the controls reachable. The insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.adminRootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setupRecyclerView()
        setupListeners()
        loadAdminUsers()
    }

    private fun setupRecyclerView() {
        // The list starts empty and is filled through updateData when loadAdminUsers finishes.
        adapter = AdminAdapter(emptyList()) { selectedUser ->
            // Kattintáskezelő: megkapjuk a kattintott felhasználót
            showUserManagementDialog(selectedUser)
        }
        binding.rvAdminUsers.layoutManager = LinearLayoutManager(this)
        binding.rvAdminUsers.adapter = adapter
    }

    private fun setupListeners() {
        binding.btnAdminBack.setOnClickListener {
            finish()
        }

        binding.btnAdminRefresh.setOnClickListener {
            loadAdminUsers()
        }

        binding.swipeRefreshAdmin.setOnRefreshListener {
            loadAdminUsers()
        }
    }

    // 1. FŐ MENÜ FELHASZNÁLÓVÁLASZTÁS UTÁN
    private fun showUserManagementDialog(user: UserStatus) {
        // The labels at positions 1 and 2 change with the user's current role and ban state, but
        // the positions never move, so the when below can dispatch by index alone.
        val options = arrayOf(
            "✏️ Név módosítása",
            if (user.role.equals("admin", ignoreCase = true)) "🔽 Jogosultság: Legyen Sofőr" else "👑 Jogosultság: Legyen Admin",
            if (user.isBanned) "🟢 Felfüggesztés feloldása" else "⛔ Felfüggesztés beállítása",
            "🗑️ Felhasználó végleges törlése"
        )

        AlertDialog.Builder(this)
            .setTitle("${user.name} kezelése")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showRenameDialog(user)
                    1 -> toggleUserRole(user)
                    // This slot lifts a ban at once without a dialog, or asks for a duration
                    // before banning.
                    2 -> {
                        if (user.isBanned) {
                            unbanUser(user)
                        } else {
                            showBanDurationDialog(user)
                        }
                    }
                    3 -> showDeleteConfirmationDialog(user)
                }
            }
            .setNegativeButton("Mégse", null)
            .show()
    }

    // 2. NÉV MÓDOSÍTÁSA (BELSŐ PANEL)
    private fun showRenameDialog(user: UserStatus) {
        // The field is prefilled with the current name and the cursor is placed at its end, for
        // example after 5 characters for a 5-letter name.
        val input = EditText(this).apply {
            setText(user.name)
            setSelection(user.name.length)
        }

        AlertDialog.Builder(this)
            .setTitle("Név módosítása")
            .setView(input)
            .setPositiveButton("Mentés") { _, _ ->
                val newName = input.text.toString().trim()
                // Input made only of whitespace trims to empty, so the dialog closes without a
                // request or a message. The current role is passed unchanged because the update
                // request carries both name and role.
                if (newName.isNotEmpty()) {
                    updateUserOnServer(user.id, newName, user.role)
                }
            }
            .setNegativeButton("Mégse", null)
            .show()
    }

    // 3. JOGOSULTSÁG KAPCSOLÁSA
    private fun toggleUserRole(user: UserStatus) {
        // The comparison ignores case, so "Admin" becomes "driver", and any other role, including
        // unknown ones, becomes "admin". Both name and role come from the snapshot taken at the
        // last list load.
        val newRole = if (user.role.equals("admin", ignoreCase = true)) "driver" else "admin"
        updateUserOnServer(user.id, user.name, newRole)
    }

    // 4. FELHASZNÁLÓ FRISSÍTÉSE A SZERVEREN
    private fun updateUserOnServer(userId: Int, newName: String, newRole: String) {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.instance.updateUser(AdminUpdateRequest(userId, newName, newRole))
                // On failure the server's message is shown if it is present, otherwise a fixed
                // text, and the list is not reloaded.
                if (res.success) {
                    Toast.makeText(this@AdminActivity, "Sikeres mentés!", Toast.LENGTH_SHORT).show()
                    loadAdminUsers()
                } else {
                    Toast.makeText(this@AdminActivity, res.message ?: "Hiba történt", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Hálózati hiba a frissítéskor!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 5. FELFÜGGESZTÉS IDŐTARTAMÁNAK BEÁLLÍTÁSA
    private fun showBanDurationDialog(user: UserStatus) {
        val durations = arrayOf("1 órára", "12 órára", "24 órára (1 nap)", "7 napra", "Véglegesen (Visszakapcsolásig)")
        // This array runs parallel to durations and is indexed by the tapped row: 12 hours is 12 ×
        // 60 = 720 and 7 days is 7 × 24 × 60 = 10080. The last choice sends 0, the same value
        // unbanUser passes.
        val minutesValues = intArrayOf(60, 720, 1440, 10080, 0)

        AlertDialog.Builder(this)
            .setTitle("${user.name} felfüggesztése")
            .setItems(durations) { _, which ->
                val chosenMinutes = minutesValues[which]
                executeBan(user.id, true, chosenMinutes)
            }
            .setNegativeButton("Mégse", null)
            .show()
    }

    // 6. FELFÜGGESZTÉS FELOLDÁSA
    private fun unbanUser(user: UserStatus) {
        executeBan(user.id, false, 0)
    }

    // 7. BAN API HÍVÁS
    private fun executeBan(userId: Int, isBanned: Boolean, durationMinutes: Int) {
        // This follows the same pattern as updateUserOnServer, and the success toast wording
        // depends on the isBanned flag that was requested.
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.instance.banUser(AdminBanRequest(userId, isBanned, durationMinutes))
                if (res.success) {
                    Toast.makeText(this@AdminActivity, if (isBanned) "Felfüggesztve!" else "Felfüggesztés feloldva!", Toast.LENGTH_SHORT).show()
                    loadAdminUsers()
                } else {
                    Toast.makeText(this@AdminActivity, res.message ?: "Hiba", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Hálózati hiba!", Toast.LENGTH_SHORT).show()
            }
        }
    }

// --- VÉGLEGES TÖRLÉS FUNKCIÓ ---

    // 1. Megerősítő párbeszédablak megnyitása törlés előtt
    private fun showDeleteConfirmationDialog(user: UserStatus) {
        // The delete request is sent only from the positive button; choosing "Nem" or dismissing
        // the dialog does nothing.
        AlertDialog.Builder(this)
            .setTitle("Felhasználó törlése")
            .setMessage("Biztosan véglegesen törölni szeretnéd a következő felhasználót: ${user.name}?")
            .setPositiveButton("Igen, törlés") { _, _ ->
                deleteUserOnServer(user.id)
            }
            .setNegativeButton("Nem", null)
            .show()
    }

    // 2. Hálózati hívás a szerverre a törléshez
    private fun deleteUserOnServer(userId: Int) {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.instance.deleteUser(AdminDeleteRequest(userId))
                if (res.success) {
                    Toast.makeText(this@AdminActivity, "Felhasználó törölve!", Toast.LENGTH_SHORT).show()
                    loadAdminUsers() // Adatok frissítése a sikeres törlés után
                } else {
                    Toast.makeText(this@AdminActivity, res.message ?: "Nem sikerült a törlés", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Hálózati hiba a törlés során!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 3. Adatlista letöltése a szervertől
    fun loadAdminUsers() {
        // The adapter must already have been set by setupRecyclerView, otherwise accessing the
        // uninitialized lateinit throws. If the fetch fails, the previous list and count stay on
        // screen.
        lifecycleScope.launch {
            try {
                val users = RetrofitClient.instance.getAdminUsers()
                adapter.updateData(users)
                binding.tvAdminUserCount.text = "Összes regisztrált felhasználó: ${users.size}"
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Nem sikerült betölteni a listát!", Toast.LENGTH_SHORT).show()
            } finally {
                // Placed in finally so the swipe spinner stops after both success and failure. It
                // also runs when the refresh button triggered the load, in which case the spinner
                // was not showing.
                binding.swipeRefreshAdmin.isRefreshing = false
            }
        }
    }
}
