package com.example.cegesapp3

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.example.cegesapp3.databinding.ItemDriverBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DriversAdapter(
    private var driverList: List<UserStatus>,
    private val onMapClick: ((UserStatus) -> Unit)? = null,
    private val onRefreshClick: ((UserStatus) -> Unit)? = null
) : RecyclerView.Adapter<DriversAdapter.DriverViewHolder>() {

    class DriverViewHolder(val binding: ItemDriverBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverViewHolder {
        val binding = ItemDriverBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DriverViewHolder(binding)
    }

    override fun getItemCount(): Int = driverList.size

    override fun onBindViewHolder(holder: DriverViewHolder, position: Int) {
        // Az aktuális sofőr objektum kinyerése a listából.
        val driver = driverList[position]

        // Adatok beállítása a nézetbe
        holder.binding.tvDriverName.text = driver.name
        holder.binding.tvDriverStatusBadge.text = driver.status
        holder.binding.tvDriverSpeed.text = "Sebesség: ${driver.speed}"
        holder.binding.tvLastUpdate.text = "Frissítve: ${driver.lastUpdate}"

        val isReallyOnline = checkIsOnline(driver)

        holder.binding.viewOnlineDot.setBackgroundResource(

            if (isReallyOnline) R.drawable.dot_online else R.drawable.dot_offline
        )
        // Rows are reused, so visibility is set in both branches. Otherwise an old row's value
        // would stay visible.
        if (!driver.departureTime.isNullOrEmpty()) {
            holder.binding.tvDriverDepartureTime.visibility = View.VISIBLE
            holder.binding.tvDriverDepartureTime.text = "🕒 Várható indulás: ${driver.departureTime}"
        } else {
            holder.binding.tvDriverDepartureTime.visibility = View.GONE
        }
        // Eldönti, hogy a sofőr épp vezet-e (a státusz tartalmazza a "Vezetés" szót, ÉS a sebesség nem "ÁLL").
        val isCurrentlyDriving = driver.status.contains("Vezetés", ignoreCase = true) &&
                !driver.speed.contains("ÁLL", ignoreCase = true)

        // A missing timestamp becomes 0, which hides the stop-time row.
        val stopStartTime = driver.stoppedSinceTimestamp ?: 0L
        // A kijelzőn csak akkor írjuk ki az "áll X perce" szöveget, ha:
        // 1. NEM vezet.
        // 2. Az elmentett idő nagyobb, mint 0.
        if (!isCurrentlyDriving && stopStartTime > 0) {
            val diffMs = System.currentTimeMillis() - stopStartTime
            // Integer division rounds down, so 59 seconds gives 0 and shows "just stopped". 125
            // minutes shows 2 hours 5 minutes.
            val diffMins = (diffMs / 60000).toInt()

            // Az állás időtartamának szöveges formázása (perc, illetve óra és perc).
            val timeStr = when {
                diffMins < 1 -> "⏱️ Állás ideje: Épp most állt meg"
                diffMins < 60 -> "⏱️ Állás ideje: $diffMins perce"
                else -> {
                    val hours = diffMins / 60
                    val mins = diffMins % 60
                    "⏱️ Állás ideje: $hours óra $mins perce"
                }
            }
            holder.binding.tvDriverStopTime.visibility = View.VISIBLE
            holder.binding.tvDriverStopTime.text = timeStr
        } else {
            holder.binding.tvDriverStopTime.visibility = View.GONE
        }

        // Dinamikus színezés a státusz alapján: Ha vezet, zöld, ha pihen, kék, munka vagy rakodás esetén narancssárga
        when {
            // The order matters: a status containing both "Vezetés" and "Pihenő" gets the green
            // colour.
            driver.status.contains("Vezetés", ignoreCase = true) -> holder.binding.tvDriverStatusBadge.setTextColor(Color.parseColor("#4CAF50"))
            driver.status.contains("Pihenő", ignoreCase = true) -> holder.binding.tvDriverStatusBadge.setTextColor(Color.parseColor("#2196F3"))
            driver.status.contains("Munka", ignoreCase = true) || driver.status.contains("Rakodás", ignoreCase = true) -> holder.binding.tvDriverStatusBadge.setTextColor(Color.parseColor("#FB8C00"))
            else -> holder.binding.tvDriverStatusBadge.setTextColor(Color.parseColor("#E53935")) // Piros alapértelmezés
        }

        // A sorhoz tartozó frissítés gomb: megforgatja a gombot, és meghívja a frissítési callbacket
        holder.binding.btnDriverRefresh.setOnClickListener {
            val rotateAnim = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply { duration = 500 }
            holder.binding.btnDriverRefresh.startAnimation(rotateAnim)
            // This passes the driver that was bound at the time, not a fresh read of the list.
            onRefreshClick?.invoke(driver)
        }

        // A Térkép gomb meghívja az átadott callbacket
        holder.binding.btnDriverMap.setOnClickListener {
            if (onMapClick != null) {
                onMapClick.invoke(driver)
            } else {
                // Ez fallbackként fut le, ha nem lett callback átadva
                Toast.makeText(holder.itemView.context, "${driver.name} pozíciója", Toast.LENGTH_SHORT).show()
            }
        }
        val anim = AnimationUtils.loadAnimation(holder.itemView.context, android.R.anim.fade_in).apply { duration = 300 }
        holder.itemView.startAnimation(anim)
    }

    /**
     * Online-nak tekinti a sofőrt, ha vezet, vagy az utolsó frissítés óta kevesebb mint 4 perc telt el.
     * Ha az időpont nem értelmezhető, online-nak számít.
     */
    private fun checkIsOnline(driver: UserStatus): Boolean {
        // This uses the same driving rule as isCurrentlyDriving in onBindViewHolder, so a driving
        // row always shows the online dot.
        if (driver.status.contains("Vezetés", ignoreCase = true) && !driver.speed.contains("ÁLL", ignoreCase = true)) {
            return true
        }
        return try {
            val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
            // If the last update cannot be read, the driver counts as online, and so does any
            // exception below.
            val updateDate = sdf.parse(driver.lastUpdate) ?: return true
            val currentTimeStr = sdf.format(Date())
            val currentDate = sdf.parse(currentTimeStr) ?: return true

            val diffMs = currentDate.time - updateDate.time
            val diffMin = Math.floorMod(diffMs / 60000, 24 * 60L)

            // Both times are parsed from "HH:mm" only, so they fall on the same day and seconds
            // are dropped; the difference is taken round the clock. Update 10:00 and now 10:03
            // gives 3, which is online; 10:04 gives 4, which is offline. An update at 23:58
            // checked at 00:01 gives 3 and counts as online.
            diffMin in 0..3
        } catch (e: Exception) {
            true
        }
    }

    fun updateData(newDrivers: List<UserStatus>) {
        this.driverList = newDrivers
        notifyDataSetChanged()
    }
}
