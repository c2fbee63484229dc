package com.example.cegesapp3

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fleetserver.FleetServer
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
    }

    private var serverUp = true

    @After
    fun stopServer() {
        if (serverUp) server.stop()
    }

    fun serverDown() {
        server.stop()
        serverUp = false
    }

    /** Opens the screen that an intent names, as the phone does. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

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

    /** A driver account on the server with the given status, as its phone would have sent it. */
    fun driver(name: String, status: String = "Állás", speed: String = "ÁLL", departure: String = "", lat: Double = 0.0, lon: Double = 0.0) {
        api { registerOrLoginUser(LoginRequest(name)) }
        api { updateUserStatus(UpdateStatusRequest(name, status, speed, departure, lat, lon)) }
    }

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
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met in $timeoutMs ms")
    }

    companion object {
        val PORT = ServerSocket(0).use { it.localPort }.also { System.setProperty("api.base.url", "http://127.0.0.1:$it/") }
    }
}
