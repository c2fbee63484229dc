/*
 * Shows road alerts fetched from the server as a list and as map markers, lets the user report a
 * new alert at their position, and lets the user delete alerts they are allowed to remove.
 * onCreate reads the stored role, starts speech, requests the map, builds the list and listeners,
 * then loads data. The map and the data can arrive in either order, so both onMapReady and
 * loadAlerts redraw markers from the shared alertsList. A report goes from showReportDialog to
 * sendAlert, which resolves a position, looks up an address in the background, posts the alert,
 * then speaks, flashes the torch and reloads.
 */
package com.example.cegesapp3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cegesapp3.databinding.ActivityAlertsBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AlertsActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var binding: ActivityAlertsBinding
    /**
     * Stays null until onMapReady runs, so every use goes through a null check or a safe call.
     */
    private var map: GoogleMap? = null
    /**
     * Replaced as a whole on each successful load and read by refreshMapMarkers to draw markers.
     */
    private var alertsList: List<AlertItem> = emptyList()
    
    private var tts: TextToSpeech? = null
    /**
     * Becomes true only inside the speech init callback when the Hungarian locale is usable; until
     * then speakFeedback stays silent.
     */
    private var isTtsReady: Boolean = false
    /**
     * Admins may delete any alert, while other users may delete only their own.
     */
    private var isAdmin: Boolean = false
    
    private lateinit var adapter: AlertsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityAlertsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.alertsRootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initTextToSpeech()

        // Szerepkor lekérése admin ellenőrzéshez
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val role = sharedPref.getString("user_role", "driver")
        // A missing role falls back to "driver", and the case-insensitive compare also accepts
        // values such as "Admin".
        isAdmin = "admin".equals(role, ignoreCase = true)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        // onMapReady is called later, possibly after loadAlerts has already filled alertsList.
        mapFragment.getMapAsync(this)

        // The adapter must be created before loadAlerts, because loadAlerts calls updateData on
        // the lateinit adapter.
        setupRecyclerView()
        setupListeners()
        loadAlerts()
    }

    private fun initTextToSpeech() {
        tts = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = tts?.setLanguage(Locale("hu", "HU"))
                // If the setLanguage result is missing data or not supported, or the init status
                // is not SUCCESS, the flag stays false.
                isTtsReady = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
            }
        }
    }

    private fun setupRecyclerView() {
        // Starts empty and is filled by loadAlerts. A tap zooms the map to the alert at zoom 15,
        // and a long press starts the delete flow.
        adapter = AlertsAdapter(
            alertList = emptyList(),
            onItemClick = { item ->
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(item.lat, item.lon), 15f))
            },
            onItemLongClick = { item ->
                handleDeleteRequest(item)
            }
        )
        binding.rvAlerts.layoutManager = LinearLayoutManager(this)
        binding.rvAlerts.adapter = adapter
    }

    private fun setupListeners() {
        binding.btnAlertsBack.setOnClickListener { finish() }
        binding.btnNewAlert.setOnClickListener { showReportDialog() }
        binding.swipeRefreshAlerts.setOnRefreshListener { loadAlerts() }
    }

    fun loadAlerts() {
        lifecycleScope.launch {
            try {
                // On any exception the previous list and markers stay as they were, and only a
                // toast is shown.
                alertsList = RetrofitClient.instance.getAlerts()
                
                adapter.updateData(alertsList)
                binding.tvAlertsCount.text = "Aktív bejelentések (${alertsList.size} db)"
                
                refreshMapMarkers()
            } catch (e: Exception) {
                Toast.makeText(this@AlertsActivity, "Nem sikerült betölteni az észleléseket!", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on both success and failure, so the refresh spinner also stops when a load
                // was started by code rather than by a swipe.
                binding.swipeRefreshAlerts.isRefreshing = false
            }
        }
    }

    private fun handleDeleteRequest(item: AlertItem) {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val currentUserName = sharedPref.getString("driver_name", "") ?: ""
        
        // The author check compares the stored driver name with the alert's sender without regard
        // to case.
        val isAuthor = currentUserName.equals(item.sender, ignoreCase = true)

        // A user who is neither admin nor author sees a toast and never gets the confirmation
        // dialog.
        if (!isAdmin && !isAuthor) {
            Toast.makeText(this, "Csak az admin vagy a bejelentő törölheti ezt a jelzést!", Toast.LENGTH_SHORT).show()
            return
        }

        AlertDialog.Builder(this)
            .setTitle("Észlelés törlése")
            .setMessage("Biztosan törölni szeretnéd a következő bejelentést: ${item.label}?")
            .setPositiveButton("Törlés") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val delReq = DeleteAlertRequest(item.id)
                        val res = RetrofitClient.instance.deleteAlert(delReq)
                        if (res.success) {
                            Toast.makeText(this@AlertsActivity, "Észlelés törölve!", Toast.LENGTH_SHORT).show()
                            // Reloading refreshes the list, the counter and the map markers after
                            // a successful delete.
                            loadAlerts()
                        } else {
                            // Shows the server's message when one is given, otherwise a generic
                            // failure text.
                            Toast.makeText(this@AlertsActivity, res.message ?: "Nem sikerült a törlés", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@AlertsActivity, "Hálózati hiba a törlés során!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Mégse", null)
            .show()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The my-location layer is enabled only when fine location permission is already granted.
        if (androidx.core.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map?.isMyLocationEnabled = true
        }
        // Draws markers if the data arrived first; with an empty list nothing is drawn, and
        // loadAlerts redraws later.
        refreshMapMarkers()
    }

    private fun refreshMapMarkers() {
        // Returns quietly when the map is not ready yet; onMapReady draws the markers once it is.
        val currentMap = map ?: return
        // Clearing first means that repeated refreshes replace the markers instead of stacking
        // duplicates.
        currentMap.clear()
        
        alertsList.forEach { alert ->
            if (alert.lat != 0.0 && alert.lon != 0.0) {
                val pos = LatLng(alert.lat, alert.lon)
                // Any unlisted type, such as "sos", gets a yellow marker.
                val hue = when(alert.type) {
                    "police" -> BitmapDescriptorFactory.HUE_AZURE
                    "camera", "fixed_camera" -> BitmapDescriptorFactory.HUE_ORANGE
                    "accident" -> BitmapDescriptorFactory.HUE_RED
                    else -> BitmapDescriptorFactory.HUE_YELLOW
                }
                
                currentMap.addMarker(
                    MarkerOptions()
                        .position(pos)
                        .title(alert.label)
                        .snippet("${alert.address} (${alert.sender})")
                        .icon(BitmapDescriptorFactory.defaultMarker(hue))
                )
            }
        }
    }

    private fun showReportDialog() {
        // The order of these labels must match the indices mapped to types in the click handler
        // below.
        val options = arrayOf(
            "🚔 KONTROLL / MÉRÉS",
            "📸 TRAFIPAX (Mobil)",
            "📸 FIX TRAFIPAX",
            "🚧 BALESET / ÚTZÁR / DUGÓ",
            "🆘 SEGÍTSÉG KELL"
        )

        AlertDialog.Builder(this)
            .setTitle("Mit észleltél?")
            .setItems(options) { _, which ->
                val type = when (which) {
                    0 -> "police"
                    1 -> "camera"
                    2 -> "fixed_camera"
                    3 -> "accident"
                    else -> "sos"
                }
                sendAlert(type, options[which])
            }
            .setNegativeButton("Mégse", null)
            .show()
    }

    private fun sendAlert(type: String, label: String) {
        // Either fine or coarse permission is enough; only when both are missing does it stop with
        // a toast.
        if (androidx.core.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            androidx.core.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Nincs helymeghatározási engedély!", Toast.LENGTH_SHORT).show()
            return
        }

        // The position shared by LocationService is preferred when it is available.
        var currentLat = LocationService.currentLatitude
        var currentLon = LocationService.currentLongitude

        // If either coordinate is 0.0, the last known GPS fix is tried, then the last network fix.
        if (currentLat == 0.0 || currentLon == 0.0) {
            try {
                val locManager = getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
                val lastGps = locManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
                val lastLoc = lastGps ?: locManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
                if (lastLoc != null) {
                    currentLat = lastLoc.latitude
                    currentLon = lastLoc.longitude
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

        // This rejects only when both coordinates are zero; a position with a single zero
        // coordinate is still sent.
        if (currentLat == 0.0 && currentLon == 0.0) {
            Toast.makeText(this, "A GPS pozíció még nem érhető el! Próbáld újra pár másodperc múlva.", Toast.LENGTH_SHORT).show()
            return
        }

        val geocoder = android.location.Geocoder(this, Locale.getDefault())
        // The lookup starts right away on the IO dispatcher so it can overlap the code below. It
        // yields the first address line, or "Koordináta: lat, lon" when there is no result or an
        // error.
        val addressStr = lifecycleScope.async(Dispatchers.IO) { try {
            val addresses = geocoder.getFromLocation(currentLat, currentLon, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                addresses[0].getAddressLine(0)
            } else {
                "Koordináta: $currentLat, $currentLon"
            }
        } catch (e: Exception) {
            "Koordináta: $currentLat, $currentLon"
        } }

        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val senderName = sharedPref.getString("driver_name", "Sofőr") ?: "Sofőr"

        // address waits on the geocoding result, so the request is sent only after the lookup
        // finishes.
        lifecycleScope.launch {
            try {
                val req = CreateAlertRequest(
                    type = type,
                    label = label,
                    sender = senderName,
                    address = addressStr.await(),
                    lat = currentLat,
                    lon = currentLon
                )
                val res = RetrofitClient.instance.createAlert(req)
                if (res.success) {
                    Toast.makeText(this@AlertsActivity, "Bejelentés sikeresen elküldve!", Toast.LENGTH_SHORT).show()
                    // On success the user gets a spoken confirmation and a torch flash, and the
                    // list reloads.
                    speakFeedback("Új észlelés! $label rögzítve!")
                    flashCamera()
                    loadAlerts()
                } else {
                    Toast.makeText(this@AlertsActivity, "Hiba a küldéskor!", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AlertsActivity, "Nem sikerült elküldeni a bejelentést!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun speakFeedback(text: String) {
        if (isTtsReady && tts != null) {
            // QUEUE_FLUSH cuts off any speech still playing, and the time-based id keeps each
            // utterance id distinct.
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "ALERT_FEEDBACK_${System.currentTimeMillis()}")
        }
    }

    fun flashCamera() {
        try {
            // Devices without a flash return silently, with no feedback.
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) return
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as? android.hardware.camera2.CameraManager ?: return
            // Uses the first listed camera id; an empty list ends the flash attempt.
            val cameraId = cameraManager.cameraIdList.firstOrNull() ?: return

            // Runs on its own thread because the sleeps would block the UI: three cycles of 200 ms
            // on and 200 ms off take about 1.2 s. An error in one cycle is logged, and the next
            // cycle still runs.
            Thread {
                repeat(3) { 
                    try {
                        cameraManager.setTorchMode(cameraId, true)
                        Thread.sleep(200)
                        cameraManager.setTorchMode(cameraId, false)
                        Thread.sleep(200)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any speech and releases the engine, which is created once in onCreate.
        tts?.stop()
        tts?.shutdown()
    }
}
