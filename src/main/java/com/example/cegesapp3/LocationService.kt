/*
 * Runs a foreground service that keeps the CPU awake, follows GPS fixes and warns the driver by
 * speech and torch flashes about alerts fetched from the server. A coroutine polls the alert list
 * every 15 seconds into a shared list. It announces only alerts newer than the highest timestamp
 * seen so far. Each location fix refreshes the notification's speed text, checks that list for
 * nearby alerts and uploads the driver's status. onCreate sets everything up in a fixed order and
 * onDestroy tears it down.
 */
package com.example.cegesapp3

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.PowerManager
import android.speech.tts.TextToSpeech

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The service registers itself as the LocationListener, so onLocationChanged receives the fixes
 * requested in startLocationUpdates.
 */
class LocationService : Service(), LocationListener {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, so a failed status upload
     * does not stop the polling loop.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var locationManager: LocationManager? = null

    private var tts: TextToSpeech? = null
    private var isTtsReady = false
    private var wakeLock: PowerManager.WakeLock? = null

    // Belső memória a figyelmeztetésekhez
    private val activeAlerts = mutableListOf<AlertItem>()
    /**
     * Only checkProximityToAlerts reads or changes this set. An id stays here until the device
     * moves beyond that alert's reset distance.
     */
    private val notifiedAlertIds = mutableSetOf<String>() // Ezeket már vizuálisan jelzett rendezvénynek tekintjük
    /**
     * Zero means no baseline yet. The first poll that finds any alert sets it without speaking.
     */
    private var highestAlertTimestamp: Long = 0L

    companion object {
        const val CHANNEL_ID = "CegesApp_GPS_Channel"
        const val NOTIFICATION_ID = 1001

        /**
         * These hold the latest fix as process-wide values and stay 0 until the first location
         * arrives.
         */
        var currentLatitude: Double = 0.0
        var currentLongitude: Double = 0.0
        var currentSpeedKmh: Int = 0
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        wakeLock = powerManager?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "CegesApp3::LocationWakeLock"
        )
        try {
            wakeLock?.let {
                if (!it.isHeld) {
                    // The timeout is 24*60*60*1000 = 86,400,000 ms, so the lock releases itself
                    // after a day even if onDestroy never runs.
                    it.acquire(24 * 60 * 60 * 1000L)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The channel must exist before the notification for startForeground is built with
        // CHANNEL_ID.
        createNotificationChannel()

        val initialNotification = buildNotification("Sebesség: ÁLL")
        // The same NOTIFICATION_ID is reused in onLocationChanged, so later speed updates replace
        // this notification instead of adding new ones.
        startForeground(NOTIFICATION_ID, initialNotification)

        initTextToSpeech()
        startLocationUpdates()
        startAlertPolling()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // All setup happens in onCreate, so a sticky restart only needs the service recreated, not
        // the intent redelivered.
        return START_STICKY
    }

    private fun initTextToSpeech() {
        tts = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = tts?.setLanguage(Locale("hu", "HU"))
                // isTtsReady stays false when Hungarian voice data is missing or unsupported, and
                // speakText then silently drops every announcement.
                if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                    isTtsReady = true
                }
            }
        }
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "S&R Cargo GPS Követés",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Folyamatos háttérbeli GPS és sebességfigyelés"
        }
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(channel)
    }

    private fun buildNotification(subText: String): Notification {
        val notificationIntent = Intent(this, MainActivity::class.java)
        // The immutability flag is required for PendingIntents on recent Android versions. Tapping
        // the notification opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("S&R Cargo GPS aktív")
            .setContentText(subText)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    private fun startLocationUpdates() {
        val hasFineLocation = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Without fine location permission no updates are requested, and the service keeps running
        // with only the alert polling active.
        if (hasFineLocation) {
            try {
                locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // A fix is delivered at most every 2000 ms and only after at least 3 m of
                // movement.
                locationManager?.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    2000L, // 2 másodpercenként
                    3.0f,  // Már 3 méteres elmozdulásra is reagál a figyelmeztetésekhez!
                    this
                )
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }

    // --- HÁTTÉR SZINKRONIZÁCIÓ ---
    private fun startAlertPolling() {
        serviceScope.launch {
            while (isActive) {
                try {
                    val serverData = RetrofitClient.instance.getAlerts()

                    // Beállítjuk a friss listát a biztonságos memóriába
                    synchronized(activeAlerts) {
                        activeAlerts.clear()
                        activeAlerts.addAll(serverData)
                    }

                    var maxFoundTimestamp = 0L
                    var newestAlert: AlertItem? = null

                    // The strict comparison keeps the first alert among those sharing the maximum
                    // timestamp.
                    serverData.forEach { alert ->
                        if (alert.timestamp > maxFoundTimestamp) {
                            maxFoundTimestamp = alert.timestamp
                            newestAlert = alert
                        }
                    }

                    // Example: the first poll has a maximum of 500, which becomes the baseline
                    // silently. A later poll with a maximum of 700 announces the 700 alert and
                    // raises the baseline. A repeat of 700 announces nothing.
                    if (highestAlertTimestamp == 0L) {
                        highestAlertTimestamp = maxFoundTimestamp
                    } else {
                        if (maxFoundTimestamp > highestAlertTimestamp) {
                            highestAlertTimestamp = maxFoundTimestamp

                            newestAlert?.let { alert ->
                                triggerNewAlertVoiceWarning(alert)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Hálózati hiba esetén csak továbblépünk
                }
                // After cancel, this delay throws and the isActive check ends the loop, so polling
                // stops with the service.
                delay(15000L) // 15 mp-enként ellenőrizzük a szervert
            }
        }
    }

    private fun triggerNewAlertVoiceWarning(alert: AlertItem) {
        val bemondas = "Új észlelés! ${alert.label} rögzítve!"
        speakText(bemondas)
        flashCamera()
    }

    // --- GPS VIZSGÁLATA FIX MÉRTÉKKEL ---
    private fun checkProximityToAlerts(myLocation: Location) {
        val currentAlertsSnapshot: List<AlertItem>
        synchronized(activeAlerts) {
            // Iterating a copy lets the poller replace activeAlerts while distances are being
            // computed.
            currentAlertsSnapshot = ArrayList(activeAlerts)
        }

        currentAlertsSnapshot.forEach { alert ->
            if (alert.lat == 0.0 && alert.lon == 0.0) return@forEach

            val alertLoc = Location("alert")
            alertLoc.latitude = alert.lat
            alertLoc.longitude = alert.lon

            val distanceInMeters = myLocation.distanceTo(alertLoc)

            // --- FIX MÉTER MEGHATÁROZÁS ---
            // Baleset: 10000 méterről szakad fel, 12000 méterre áll vissza a free státuszba
            // Egyéb: 1000 méterről szakad fel, 1500 méterre áll vissza a free státuszba
            val thresholdMeters = if (alert.type == "accident") 10000f else 1000f
            val safetyGapMeters = if (alert.type == "accident") 2000f else 500f // Biztonsági gumiszalag
            // The gap gives hysteresis. For a non-accident alert, 900 m warns once, 1200 m changes
            // nothing, and 1600 m clears the id, so returning under 1000 m warns again. Accidents
            // use 10000 m and 12000 m.
            val resetThreshold = thresholdMeters + safetyGapMeters

            if (distanceInMeters <= thresholdMeters) {
                if (!notifiedAlertIds.contains(alert.id)) {
                    triggerProximityWarning(alert)
                    notifiedAlertIds.add(alert.id)
                }
            } else if (distanceInMeters > resetThreshold) {
                // Kivezett a figyelmeztetési körből, engedjük újra szólni!
                notifiedAlertIds.remove(alert.id)
            }
        }
    }

    private fun triggerProximityWarning(alert: AlertItem) {
        val bemondas = if (alert.type == "accident") {
            "Figyelem! ${alert.label} tíz kilométeren belül!"
        } else {
            "Figyelem! ${alert.label} egy kilométeren belül!"
        }
        speakText(bemondas)
        flashCamera()
    }

    private fun speakText(text: String) {
        if (isTtsReady && tts != null) {
            // QUEUE_FLUSH cuts off any announcement still playing. The time-based utterance id
            // keeps ids distinct.
            tts?.speak(
                text,
                TextToSpeech.QUEUE_FLUSH,
                null,
                "ALERT_TTS_${System.currentTimeMillis()}"
            )
        }
    }

    private fun flashCamera() {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        // Flashing is on unless the preference was explicitly set to false.
        val isFlashEnabled = sharedPref.getBoolean("setting_flash_enabled", true)
        if (!isFlashEnabled) return // Ha le van tiltva a villogás, kilépünk

        try {
            val hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            if (!hasFlash) return

            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return
            // The torch is driven only on the first camera id the system lists. With no cameras
            // the method returns.
            val cameraId = cameraManager.cameraIdList.firstOrNull() ?: return

            // A plain thread runs the blink so the 200 ms sleeps do not block the caller. Three
            // on/off cycles take about 1.2 s, and a failed cycle does not stop the remaining ones.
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

    override fun onLocationChanged(location: Location) {
        currentLatitude = location.latitude
        currentLongitude = location.longitude
        // Speed arrives in m/s. Multiplying by 3.6 and truncating turns 2.9 m/s into 10.44, then
        // 10 km/h.
        val speedKmh = (location.speed * 3.6f).toInt()
        currentSpeedKmh = speedKmh
        // Speeds of 3 km/h or less are shown as standing.
        val speedText = if (speedKmh > 3) "$speedKmh km/h" else "ÁLL"

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, buildNotification("Sebesség: $speedText"))

        // Elindítjuk azonnal az ellenőrzést!
        checkProximityToAlerts(location)

        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        // Status is uploaded only when a driver name is saved and the online setting is not turned
        // off. The notification and proximity check above run regardless.
        val savedName = sharedPref.getString("driver_name", null) ?: return
        val isOnline = sharedPref.getBoolean("setting_is_online", true)
        if (!isOnline) return

        serviceScope.launch {
            try {
                // At 10 km/h or more the status is forced to driving with an empty departure.
                // Below that, the last saved status and departure are sent with the current speed
                // text.
                if (speedKmh >= 10) {
                    RetrofitClient.instance.updateUserStatus(UpdateStatusRequest(
                        userName = savedName, status = "Vezetés", speed = speedText, departure = "", lat = currentLatitude, lon = currentLongitude
                    ))
                } else {
                    val currentStatus = sharedPref.getString("driver_last_status", "Állás") ?: "Állás"
                    val currentDeparture = sharedPref.getString("driver_last_departure", "") ?: ""
                    RetrofitClient.instance.updateUserStatus(UpdateStatusRequest(
                        userName = savedName, status = currentStatus, speed = speedText, departure = currentDeparture, lat = currentLatitude, lon = currentLongitude
                    ))
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (wakeLock?.isHeld == true) { wakeLock?.release() }
        } catch (e: Exception) { e.printStackTrace() }
        tts?.stop()
        tts?.shutdown()
        locationManager?.removeUpdates(this)
        // Cancelling the scope stops the polling loop and any status upload still in flight.
        serviceScope.cancel()
    }
}
