package com.example.cegesapp3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fleetserver.FleetServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start command (README), not a test: Robolectric is the phone. It starts the stand-in fleet
 * server on 127.0.0.1 (port fleet.port, admins fleet.admins), points the app at it, opens the activity
 * that the manifest marks as launcher and prints the texts on the screen that opens.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val admins = System.getProperty("fleet.admins", "").split(",").filter { it.isNotBlank() }
        val server = FleetServer(Integer.getInteger("fleet.port", 0), admins)
        System.setProperty("api.base.url", "http://127.0.0.1:${server.port}/")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("== ${screen.javaClass.simpleName} (fleet server: http://127.0.0.1:${server.port}/)")
        print(screen.window.decorView)
        server.stop()
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            println("${view.javaClass.simpleName}: ${view.text.ifEmpty { "(${view.hint})" }}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
