// Stand-in for Google Maps (play-services-maps), only the members the app calls. The served library
// only forwards to the Google Play services app, which renders the map; neither runs here. This map
// draws nothing: it keeps the markers and the camera update it was given, so a run can read them.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class SupportMapFragment : Fragment() {
    val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    /** Like the real map, the callback runs later on the main thread. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

class GoogleMap {
    val markers = mutableListOf<Marker>()
    var camera: CameraUpdate? = null
        private set
    var isMyLocationEnabled = false

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options.position, options.title, options.snippet, options.icon?.hue).also { markers.add(it) }

    fun clear() = markers.clear()

    fun animateCamera(update: CameraUpdate) {
        camera = update
    }
}

data class CameraUpdate(val target: LatLng? = null, val zoom: Float? = null, val bounds: LatLngBounds? = null, val padding: Int = 0)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(target = latLng, zoom = zoom)
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds = bounds, padding = padding)
}
