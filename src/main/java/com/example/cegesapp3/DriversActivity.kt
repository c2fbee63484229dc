/*
 * Shows a list of drivers fetched from the server and lets the user set their own status. Drivers
 * load when the screen is created, then reload every 30 seconds while it is resumed, on
 * swipe-to-refresh, and after each status change. The fields currentStatus, currentSpeedStr and
 * currentDepartureTime are shared state: the status buttons and loadDrivers write them, and
 * triggerSyncAndReload sends them to the server before reloading. The driver name saved in shared
 * preferences ties the user to one fetched entry. Without that name, no status is sent and the
 * own-status panel is not filled from the server.
 */
package com.example.cegesapp3

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cegesapp3.databinding.ActivityDriversBinding
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DriversActivity : AppCompatActivity() {

    lateinit var binding: ActivityDriversBinding
    private lateinit var adapter: DriversAdapter
    private var autoRefreshJob: Job? = null
    
    /**
     * These defaults stay in use until a status button is pressed or loadDrivers finds the user's
     * own entry. triggerSyncAndReload resends whatever these fields hold at that moment.
     */
    var currentStatus = "Állás"
    var currentSpeedStr = "ÁLL"
    var currentDepartureTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityDriversBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // enableEdgeToEdge lets content draw behind the system bars, so the layout is padded by
        // their insets to keep controls out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.driversContentLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The adapter must exist before loadDrivers runs, because loadDrivers calls
        // adapter.updateData.
        setupRecyclerView()
        setupListeners()
        setupStatusButtons()
        
        loadDrivers()
    }

    override fun onResume() {
        super.onResume()
        // The refresh loop is started here and stopped in onPause, so it runs only while the
        // screen is in the foreground.
        startAutoRefreshLoop()
    }

    override fun onPause() {
        super.onPause()
        stopAutoRefreshLoop()
    }

    private fun startAutoRefreshLoop() {
        // The previous job is cancelled first, so a repeated onResume can never leave two loops
        // running at once.
        stopAutoRefreshLoop()
        autoRefreshJob = lifecycleScope.launch {
            while (isActive) {
                // The delay comes before the load, so the first background reload happens 30
                // seconds after resuming rather than at once. The initial data comes from the
                // loadDrivers call in onCreate.
                delay(30000) // 30 másodpercenként frissít
                loadDrivers(silent = true)
            }
        }
    }

    private fun stopAutoRefreshLoop() {
        autoRefreshJob?.cancel()
        autoRefreshJob = null
    }

    private fun setupRecyclerView() {
        // The list starts empty. A map click opens MapActivity for one driver, with that driver's
        // details as extras. A refresh click ignores the driver and runs the same sync as
        // swipe-to-refresh.
        adapter = DriversAdapter(
            emptyList(),
            onMapClick = { driver ->
                val intent = Intent(this, MapActivity::class.java)
                intent.putExtra("EXTRA_SHOW_ALL", false)
                intent.putExtra("EXTRA_DRIVER_NAME", driver.name)
                intent.putExtra("EXTRA_DRIVER_STATUS", driver.status)
                intent.putExtra("EXTRA_DRIVER_SPEED", driver.speed)
                intent.putExtra("EXTRA_DRIVER_LAT", driver.latitude)
                intent.putExtra("EXTRA_DRIVER_LNG", driver.longitude)
                startActivity(intent)
            },
            onRefreshClick = { driver ->
                triggerSyncAndReload(silent = false)
            }
        )
        binding.rvDrivers.layoutManager = LinearLayoutManager(this)
        binding.rvDrivers.adapter = adapter
    }

    private fun setupListeners() {
        binding.btnBack.setOnClickListener { finish() }

        binding.btnAllDriversMap.setOnClickListener {
            val intent = Intent(this, MapActivity::class.java)
            intent.putExtra("EXTRA_SHOW_ALL", true)
            startActivity(intent)
        }

        binding.swipeRefreshDrivers.setOnRefreshListener {
            triggerSyncAndReload(silent = false)
        }
    }

    private fun setupStatusButtons() {
        binding.btnStatusDriving.setOnClickListener {
            currentDepartureTime = ""
            // Speeds of 3 km/h or less count as standing, so they get the standing text instead of
            // a number. For example, 2 gives "ÁLL" and 50 gives "50 km/h".
            val speed = if (LocationService.currentSpeedKmh > 3) "${LocationService.currentSpeedKmh} km/h" else "ÁLL"
            updateStatusOnServer("Vezetés", speed, currentDepartureTime)
        }

        binding.btnStatusRest.setOnClickListener {
            // The rest status is sent only after a time is picked in the dialog. Cancelling the
            // dialog leaves the status unchanged.
            showDepartureTimePicker()
        }

        binding.btnStatusWork.setOnClickListener {
            currentDepartureTime = ""
            updateStatusOnServer("Rakodás / Munka", "ÁLL", currentDepartureTime)
        }

        binding.btnStatusStop.setOnClickListener {
            currentDepartureTime = ""
            updateStatusOnServer("Állás", "ÁLL", currentDepartureTime)
        }
    }

    private fun showDepartureTimePicker() {
        val cal = Calendar.getInstance()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)

        // The dialog opens at the current time in 24-hour mode. The picked time is zero-padded, so
        // hour 7 and minute 5 become "07:05".
        val timePickerDialog = TimePickerDialog(this, { _, selectedHour, selectedMinute ->
            val formattedTime = String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute)
            currentDepartureTime = formattedTime
            updateStatusOnServer("Pihenő", "ÁLL", currentDepartureTime)
        }, hour, minute, true)
        timePickerDialog.setTitle("Várható indulási idő:")
        timePickerDialog.show()
    }

    /**
     * Sends the locally held status and current location, then reloads. With no saved name, it
     * only reloads.
     */
    private fun triggerSyncAndReload(silent: Boolean) {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val savedName = sharedPref.getString("driver_name", null)
        
        lifecycleScope.launch {
            try {
                if (!savedName.isNullOrEmpty()) {
                    val apiService = RetrofitClient.instance
                    val updateReq = UpdateStatusRequest(savedName, currentStatus, currentSpeedStr, currentDepartureTime, LocationService.currentLatitude, LocationService.currentLongitude)
                    apiService.updateUserStatus(updateReq)
                }
                loadDrivers(silent)
            } catch (e: Exception) {
                if (!silent) {
                    Toast.makeText(this@DriversActivity, "Frissítési hiba!", Toast.LENGTH_SHORT).show()
                }
                // If the update call throws, loadDrivers is never reached and its finally block
                // never runs, so the spinner must be stopped here.
                binding.swipeRefreshDrivers.isRefreshing = false
            }
        }
    }

    /**
     * Returns without changing anything when no driver name is saved. Otherwise it sets the
     * fields, stores the last status and departure time, and redraws the own panel before the
     * network call. The panel therefore shows the new status even if the request fails; a failure
     * only shows a toast and does not revert it.
     */
    private fun updateStatusOnServer(newStatus: String, speed: String, departureTime: String) {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val savedName = sharedPref.getString("driver_name", null) ?: return

        currentStatus = newStatus
        currentSpeedStr = speed
        currentDepartureTime = departureTime
        
        sharedPref.edit()
            .putString("driver_last_status", newStatus)
            .putString("driver_last_departure", departureTime)
            .apply()
            
        applyStatusUi(newStatus, speed, departureTime)

        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.instance
                val updateReq = UpdateStatusRequest(savedName, newStatus, speed, departureTime, LocationService.currentLatitude, LocationService.currentLongitude)
                apiService.updateUserStatus(updateReq)
                loadDrivers(silent = true)
            } catch (e: Exception) {
                Toast.makeText(this@DriversActivity, "Nem sikerült frissíteni a státuszt!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Statuses are matched by case-insensitive substring, in this order. For example, "rakodás"
     * hits the third branch, and any unknown status falls to the last one. The departure line
     * shows only for rest, with fallback text when no time is set.
     */
    private fun applyStatusUi(status: String, speed: String, departureTime: String) {
        binding.tvMySpeed.text = "Sebesség: $speed"
        
        if (status.contains("Vezetés", ignoreCase = true)) {
            binding.tvMyStatusTitle.text = "🟢 Saját állapot: Vezetés"
            binding.tvMyStatusTitle.setTextColor(Color.parseColor("#4CAF50")) // Élénk Zöld
            binding.tvMyDepartureTime.visibility = View.GONE
        } else if (status.contains("Pihenő", ignoreCase = true)) {
            binding.tvMyStatusTitle.text = "🔵 Saját állapot: Pihenő"
            binding.tvMyStatusTitle.setTextColor(Color.parseColor("#2196F3")) // Kék
            binding.tvMyDepartureTime.visibility = View.VISIBLE
            binding.tvMyDepartureTime.text = if (departureTime.isNotEmpty()) "🕒 Várható indulás: $departureTime" else "Pihenőidő"
        } else if (status.contains("Munka", ignoreCase = true) || status.contains("Rakodás", ignoreCase = true)) {
            binding.tvMyStatusTitle.text = "🟠 Saját állapot: Rakodás / Munka"
            binding.tvMyStatusTitle.setTextColor(Color.parseColor("#FB8C00")) // Narancs
            binding.tvMyDepartureTime.visibility = View.GONE
        } else {
            binding.tvMyStatusTitle.text = "🔴 Saját állapot: Állás"
            binding.tvMyStatusTitle.setTextColor(Color.parseColor("#E53935")) // Piros
            binding.tvMyDepartureTime.visibility = View.GONE
        }
    }

    /**
     * Fetches every user and replaces the adapter's data. It then copies the user's own entry into
     * the shared fields, so each reload overwrites the local status with the server's. silent only
     * suppresses the error toast; the finally block always stops the swipe spinner.
     */
    fun loadDrivers(silent: Boolean = false) {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val savedName = sharedPref.getString("driver_name", null)

        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.instance
                val users = apiService.getUsers()
                
                adapter.updateData(users)

                if (!savedName.isNullOrEmpty()) {
                    // The name is compared case-insensitively, and find takes the first match. If
                    // nothing matches, the fields and panel keep their previous values.
                    val myAccount = users.find { it.name.equals(savedName, ignoreCase = true) }
                    if (myAccount != null) {
                        currentStatus = myAccount.status
                        currentSpeedStr = myAccount.speed
                        // A null departure time from the server becomes an empty string, which
                        // applyStatusUi treats as no time set.
                        currentDepartureTime = myAccount.departureTime ?: ""
                        applyStatusUi(currentStatus, currentSpeedStr, currentDepartureTime)
                    }
                }
            } catch (e: Exception) {
                if (!silent) Toast.makeText(this@DriversActivity, "Nem sikerült frissíteni az adatokat!", Toast.LENGTH_SHORT).show()
            } finally {
                binding.swipeRefreshDrivers.isRefreshing = false
            }
        }
    }
}
