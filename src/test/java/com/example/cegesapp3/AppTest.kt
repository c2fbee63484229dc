package com.example.cegesapp3

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fleetserver.FleetServer
import java.net.ServerSocket
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowTextToSpeech

/** Each test gets a fresh stand-in fleet server on the port that the app's base-URL setting names. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: FleetServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        server = FleetServer(PORT, listOf("Főnök"))
        LocationService.currentLatitude = 0.0
        LocationService.currentLongitude = 0.0
        LocationService.currentSpeedKmh = 0
        // The phone: Hungarian text-to-speech installed, a back camera with a torch.
        ShadowTextToSpeech.addLanguageAvailability(Locale("hu", "HU"))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
    }

    /** The speech engine finishes starting up, and answers the last TextToSpeech made. */
    fun ttsReady(): ShadowTextToSpeech {
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        return tts
    }

    /** Whether the torch comes on within the time that one flash takes. */
    fun torchFlashes(): Boolean {
        val camera = shadowOf(app.getSystemService(CameraManager::class.java))
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            if (runCatching { camera.getTorchMode("0") }.getOrDefault(false)) {
                Thread.sleep(1300) // the three flashes end
                return true
            }
            Thread.sleep(5)
        }
        return false
    }

    private var serverUp = true

    private val services = mutableListOf<ServiceController<LocationService>>()
    private val activities = mutableListOf<ActivityController<*>>()

    @After
    fun stopServer() {
        activities.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        services.forEach { it.destroy() }
        if (serverUp) server.stop()
    }

    /** Starts LocationService with the location permission granted, the way MainActivity starts it. */
    fun startLocationService(): LocationService {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        services.add(controller)
        return controller.get()
    }

    private var fixNanos = SystemClock.elapsedRealtimeNanos()

    /** A GPS fix 2.5 s after the previous one (LocationService asks for one every 2 s and 3 m at most). */
    fun fix(lat: Double, lon: Double, speedMetersPerSecond: Float = 0f) {
        fixNanos += 2_500_000_000L
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            speed = speedMetersPerSecond
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = fixNanos
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun serverDown() {
        server.stop()
        serverUp = false
    }

    /** Opens a screen as the phone does; it is closed when the test ends. */
    fun <T : Activity> launch(screen: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(screen, intent).setup().also { activities.add(it) }

    /** Opens the screen that an intent names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T = launch(Class.forName(intent.component!!.className) as Class<T>, intent).get()

    /** Opens the screen that the activity started last. */
    fun <T : Activity> next(from: Activity): T = open(shadowOf(from).nextStartedActivity)

    /** A pull on a SwipeRefreshLayout, as the finger's gesture ends. */
    fun pull(layout: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Saves the session the way LoginActivity does, after a real login on the server. */
    fun loginAs(name: String): UserAccount {
        val user = api { registerOrLoginUser(LoginRequest(name)) }.user!!
        prefs.edit().putString("driver_name", user.name).putString("user_role", user.role).putInt("user_id", user.id).apply()
        return user
    }

    fun <T> api(call: suspend ApiService.() -> T): T = runBlocking { RetrofitClient.instance.call() }

    /** The account of this name as the server's board has it now. */
    fun user(name: String) = api { getUsers() }.first { it.name == name }

    /** A driver account on the server with the given status, as its phone would have sent it. */
    fun driver(name: String, status: String = "Állás", speed: String = "ÁLL", departure: String = "", lat: Double = 0.0, lon: Double = 0.0) {
        api { registerOrLoginUser(LoginRequest(name)) }
        api { updateUserStatus(UpdateStatusRequest(name, status, speed, departure, lat, lon)) }
    }

    /** An alert on the server, as another driver's phone would have reported it. */
    fun alert(type: String, label: String, sender: String = "Nagy", lat: Double = 47.5, lon: Double = 19.0) =
        api { createAlert(CreateAlertRequest(type, label, sender, "Budapest", lat, lon)) }

    /** The row that the list's own adapter binds at this position. */
    fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    fun mapOf(activity: AppCompatActivity): GoogleMap =
        (activity.supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).map

    /** Runs the main looper until the condition holds, as the phone would while requests finish. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        fail("condition not met in $timeoutMs ms")
    }

    companion object {
        val PORT = ServerSocket(0).use { it.localPort }.also { System.setProperty("api.base.url", "http://127.0.0.1:$it/") }
    }
}
