/*
 * Shows either one driver or every driver that has a position as coloured markers on a Google map.
 * onCreate reads the launching intent's extras into fields, fills the header through setupUI, and
 * then asks the map fragment for the map. When the map is ready, onMapReady uses the isShowAll
 * flag to choose a path. The single-driver path uses only the intent values and makes no network
 * call. The all-drivers path fetches users through RetrofitClient in a lifecycle coroutine. Both
 * paths share getMarkerColor, and both treat a latitude or longitude of exactly 0.0 as a missing
 * position.
 */
package com.example.cegesapp3

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.example.cegesapp3.databinding.ActivityMapBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.launch

class MapActivity : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var binding: ActivityMapBinding
    /**
     * Set only in onMapReady, and every later use goes through ?. on it.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Stays 0.0 when the extra is absent, and showSingleDriverOnMap reads 0.0 as no coordinates.
     */
    private var driverLat: Double = 0.0
    private var driverLng: Double = 0.0
    private var driverName: String = ""
    private var driverStatus: String = ""
    private var driverSpeed: String = ""
    /**
     * Read from EXTRA_SHOW_ALL, and it decides both the header text and which map path onMapReady
     * takes.
     */
    private var isShowAll: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root by the system bar insets, because enableEdgeToEdge lets content draw under
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Adatok fogadása az indítóintentből
        isShowAll = intent.getBooleanExtra("EXTRA_SHOW_ALL", false)
        driverName = intent.getStringExtra("EXTRA_DRIVER_NAME") ?: "Sofőr"
        driverStatus = intent.getStringExtra("EXTRA_DRIVER_STATUS") ?: "Ismeretlen"
        driverSpeed = intent.getStringExtra("EXTRA_DRIVER_SPEED") ?: "ÁLL"
        driverLat = intent.getDoubleExtra("EXTRA_DRIVER_LAT", 0.0)
        driverLng = intent.getDoubleExtra("EXTRA_DRIVER_LNG", 0.0)

        // Runs after the extras are read, because the header text and colour come from those
        // fields.
        setupUI()

        // The safe cast means that if the fragment is missing or of another type, the map simply
        // never loads and no error is raised.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as? SupportMapFragment
        mapFragment?.getMapAsync(this)
    }

    private fun setupUI() {
        binding.btnBackMap.setOnClickListener {
            finish()
        }

        if (isShowAll) {
            binding.tvMapDriverName.text = "Összes Sofőr Térképe"
            binding.tvMapDriverStatus.text = "Minden aktív jármű valós idejű helyzete"
            binding.tvMapDriverStatus.setTextColor(Color.parseColor("#4CAF50"))
        } else {
            binding.tvMapDriverName.text = driverName
            binding.tvMapDriverStatus.text = "$driverStatus ($driverSpeed)"

            // The checks ignore case, match substrings and are tried in order, so a status such as
            // "Vezetés közben" gives green, and a status that matches none of the three gives red.
            if (driverStatus.contains("Vezetés", true)) {
                binding.tvMapDriverStatus.setTextColor(Color.parseColor("#4CAF50"))
            } else if (driverStatus.contains("Pihenő", true)) {
                binding.tvMapDriverStatus.setTextColor(Color.parseColor("#2196F3"))
            } else if (driverStatus.contains("Munka", true)) {
                binding.tvMapDriverStatus.setTextColor(Color.parseColor("#FB8C00"))
            } else {
                binding.tvMapDriverStatus.setTextColor(Color.parseColor("#E53935"))
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        if (isShowAll) {
            loadAllDriversOnMap()
        } else {
            showSingleDriverOnMap()
        }
    }

    private fun showSingleDriverOnMap() {
        // A position counts as known only when both parts are nonzero, so a single 0.0 sends the
        // marker to the default position.
        val hasCoordinates = driverLat != 0.0 && driverLng != 0.0

        val position = if (hasCoordinates) {
            LatLng(driverLat, driverLng)
        } else {
            // Alapértelmezett térkép fókusz, ha nincs koordináta
            LatLng(47.1625, 19.5033)
        }

        val markerColor = getMarkerColor(driverStatus)
        val markerTitle = "$driverName - $driverStatus"
        val markerSnippet = if (hasCoordinates) "Sebesség: $driverSpeed" else "Még nincs rögzített GPS koordináta!"

        val marker = googleMap?.addMarker(
            MarkerOptions()
                .position(position)
                .title(markerTitle)
                .snippet(markerSnippet)
                .icon(BitmapDescriptorFactory.defaultMarker(markerColor))
        )

        // Opens the info window at once, so the title and snippet show without a tap.
        marker?.showInfoWindow()

        // Uses a close zoom for a real position and a wide view for the default one.
        val zoomLevel = if (hasCoordinates) 15f else 7f
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(position, zoomLevel)
        )

        if (!hasCoordinates) {
            Toast.makeText(this@MapActivity, "A sofőr még nem küldött GPS koordinátát!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadAllDriversOnMap() {
        lifecycleScope.launch {
            try {
                val drivers = RetrofitClient.instance.getUsers()

                // Clears earlier markers so the map holds only the drivers from this response.
                googleMap?.clear()
                val boundsBuilder = LatLngBounds.Builder()
                var validCoordsCount = 0

                for (driver in drivers) {
                    // Markereket csak akkor adunk hozzá, ha a koordináta nem 0.0
                    if (driver.latitude != 0.0 && driver.longitude != 0.0) {
                        val pos = LatLng(driver.latitude, driver.longitude)
                        val color = getMarkerColor(driver.status)

                        // Indulási idő hozzáfűzése az információs ablakhoz, ha elérhető
                        val depInfo = if (!driver.departureTime.isNullOrEmpty()) " | Indulás: ${driver.departureTime}" else ""

                        googleMap?.addMarker(
                            MarkerOptions()
                                .position(pos)
                                .title("${driver.name} - ${driver.status}")
                                .snippet("Sebesség: ${driver.speed}$depInfo")
                                .icon(BitmapDescriptorFactory.defaultMarker(color))
                        )

                        boundsBuilder.include(pos)
                        validCoordsCount++
                    }
                }

                // Bounds are used only with two or more points, with padding of 150 pixels. With
                // exactly one point, the camera zooms to level 14 on it instead. With none, it
                // goes to the default view at level 7.
                if (validCoordsCount > 1) {
                    val bounds = boundsBuilder.build()
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))
                } else if (validCoordsCount == 1) {
                    // The predicate repeats the loop's filter, so it returns the one driver that
                    // received a marker.
                    val singleDriver = drivers.first { it.latitude != 0.0 && it.longitude != 0.0 }
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(singleDriver.latitude, singleDriver.longitude), 14f))
                } else {
                    // Nincs egy érvényes koordináta sem, rátérünk a default nézetre
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(47.1625, 19.5033), 7f))
                    Toast.makeText(this@MapActivity, "Még egyik sofőrtől sincs érvényes GPS koordináta.", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                // Any exception from the request or the marker loop ends the whole load with this
                // message, and markers added before the failure stay on the map.
                Toast.makeText(this@MapActivity, "Nem sikerült betölteni a sofőrök pozícióit!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Picks a marker hue from the first case-insensitive substring that matches. Unlike the header
     * colour, "Rakodás" also gives orange here, and anything unmatched gives red.
     */
    private fun getMarkerColor(status: String): Float {
        return when {
            status.contains("Vezetés", true) -> BitmapDescriptorFactory.HUE_GREEN
            status.contains("Pihenő", true) -> BitmapDescriptorFactory.HUE_AZURE
            status.contains("Munka", true) || status.contains("Rakodás", true) -> BitmapDescriptorFactory.HUE_ORANGE
            else -> BitmapDescriptorFactory.HUE_RED
        }
    }
}
