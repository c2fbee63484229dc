/*
 * Builds the main screen in a fixed order inside onCreate. The saved night mode is set before the
 * activity is created. The greeting uses the name passed in the intent, falling back to the stored
 * one. The admin entry is shown only for a stored admin role. Then the listeners are attached, the
 * server is checked, and the permission chain starts. The server check is repeated by
 * pull-to-refresh and always stops the refresh indicator when it ends. The permission chain
 * requests only the missing permissions; whether they are granted right away or through the
 * launcher's callback, the result goes through one check that starts LocationService only when
 * fine location is granted.
 */
package com.example.cegesapp3

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.example.cegesapp3.databinding.ActivityMainBinding
import kotlinx.coroutines.launch

/**
 * The hub: greets the driver, shows the server status and opens the other screens. It asks for the
 * location permission and starts LocationService once it is granted.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    // Az engedélykérés eredménye után indul (vagy nem) a háttér GPS szolgáltatás
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        startLocationServiceIfAllowed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode is set before super.onCreate, so this activity is created in the saved
        // mode instead of being recreated afterwards.
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        // The theme chosen in the settings applies again after every app start.
        AppCompatDelegate.setDefaultNightMode(sharedPref.getInt("setting_theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContentLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // A name from the launching intent takes precedence over the stored driver_name.
        val driverName = intent.getStringExtra("EXTRA_DRIVER_NAME") ?: sharedPref.getString("driver_name", "")
        binding.tvDriverWelcome.text = "Üdv, $driverName!"
        binding.tvAppVersion.text = getString(R.string.app_display_version)

        // Az admin kártya csak admin szerepkörrel látszik
        val role = sharedPref.getString("user_role", "driver")
        // The role is compared ignoring case. Without a stored role the default is driver, so the
        // entry stays hidden.
        binding.btnNavAdmin.visibility = if ("admin".equals(role, ignoreCase = true)) View.VISIBLE else View.GONE

        setupListeners()
        checkServerStatus()
        requestPermissionsAndStartService()
    }

    private fun setupListeners() {
        binding.btnNavUsers.setOnClickListener { startActivity(Intent(this, DriversActivity::class.java)) }
        binding.btnNavAlerts.setOnClickListener { startActivity(Intent(this, AlertsActivity::class.java)) }
        binding.btnNavChat.setOnClickListener { startActivity(Intent(this, ChatActivity::class.java)) }
        binding.btnNavSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        binding.btnNavAdmin.setOnClickListener { startActivity(Intent(this, AdminActivity::class.java)) }
        binding.swipeRefresh.setOnRefreshListener { checkServerStatus() }
    }

    private fun checkServerStatus() {
        // The placeholder text stays until the request finishes either way.
        binding.tvServerStatus.text = "Szerver ellenőrzése..."
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.checkServer()
                binding.tvServerStatus.text = "🟢 Szerver: ${response.message}"
                binding.tvServerStatus.setTextColor(Color.parseColor("#4CAF50"))
            } catch (e: Exception) {
                binding.tvServerStatus.text = "🔴 A szerver nem elérhető!"
                binding.tvServerStatus.setTextColor(Color.parseColor("#E53935"))
            } finally {
                // The refresh indicator is turned off on success and on failure alike; the first
                // check from onCreate was not started by a pull, but it runs this too.
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun requestPermissionsAndStartService() {
        val permissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // POST_NOTIFICATIONS exists as a runtime permission only from API 33, so older devices ask
        // just for location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Only permissions not yet granted are requested; if none are missing, the service is
        // started directly.
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            startLocationServiceIfAllowed()
        } else {
            permissionLauncher.launch(missing.toTypedArray())
        }
    }

    private fun startLocationServiceIfAllowed() {
        // LocationService only listens to GPS with the fine location permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // ContextCompat starts a foreground service on API 26 and later, and a plain service
            // below that.
            ContextCompat.startForegroundService(this, Intent(this, LocationService::class.java))
        }
    }
}
