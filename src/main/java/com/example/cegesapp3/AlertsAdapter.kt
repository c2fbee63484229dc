/*
 * Lists alerts in a RecyclerView. Each row shows an emoji chosen from the alert type, its label,
 * time of day, address and sender. A tap on a row calls onItemClick and a long press calls
 * onItemLongClick, each with that row's alert. updateData replaces the whole list and rebinds
 * every row.
 */
package com.example.cegesapp3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cegesapp3.databinding.ItemAlertBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AlertsAdapter(
    private var alertList: List<AlertItem>,
    private val onItemClick: (AlertItem) -> Unit,
    private val onItemLongClick: (AlertItem) -> Unit
) : RecyclerView.Adapter<AlertsAdapter.AlertViewHolder>() {

    class AlertViewHolder(val binding: ItemAlertBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val binding = ItemAlertBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AlertViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        val item = alertList[position]
        // Only hours and minutes are formatted, so alerts from different days look alike.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())

        // --- Beállítjuk az emojit a típus alapján ---
        holder.binding.tvAlertIcon.text = getIcon(item.type)

        holder.binding.tvAlertLabel.text = item.label
        holder.binding.tvAlertTime.text = sdf.format(Date(item.timestamp))
        holder.binding.tvAlertAddress.text = item.address
        holder.binding.tvAlertSender.text = "Beküldte: ${item.sender}"

        holder.itemView.setOnClickListener { onItemClick(item) }
        // Returning true marks the long press as consumed, so no ordinary click fires after it.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(item)
            true
        }
    }

    /**
     * Matching is exact and case-sensitive. Any unknown type, including "Police" or an empty
     * string, gets the generic warning sign.
     */
    private fun getIcon(type: String): String {
        return when (type) {
            "accident" -> "🚧"
            "camera", "fixed_camera" -> "📸"
            "police" -> "🚔"
            "sos" -> "🆘"
            else -> "⚠️"
        }
    }

    override fun getItemCount(): Int = alertList.size

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is bound
     * again.
     */
    fun updateData(newList: List<AlertItem>) {
        alertList = newList
        notifyDataSetChanged()
    }
}
