/*
 * Shows user records on an admin screen. Each row gets the user's name, a role badge and a
 * suspension status, and the row's menu button hands that user to the onManageClick callback. Ban
 * state is worked out at bind time against the device clock. An expired ban therefore only turns
 * into "active" when the row is bound again, for example after updateData.
 */
package com.example.cegesapp3

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cegesapp3.databinding.ItemAdminUserBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdminAdapter(
    private var users: List<UserStatus>,
    private val onManageClick: (UserStatus) -> Unit
) : RecyclerView.Adapter<AdminAdapter.AdminViewHolder>() {

    class AdminViewHolder(val binding: ItemAdminUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminViewHolder {
        val binding = ItemAdminUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdminViewHolder(binding)
    }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: AdminViewHolder, position: Int) {
        val user = users[position]

        holder.binding.tvAdminUserName.text = user.name

        // The role match ignores case, so "Admin" and "ADMIN" both get the orange badge. Any other
        // role, including an empty string, falls through to the blue badge.
        if (user.role.equals("admin", true)) {
            holder.binding.tvAdminUserRoleBadge.text = "👑 ADMIN"
            // A szöveg színét is a kódból állítjuk be
            holder.binding.tvAdminUserRoleBadge.setTextColor(Color.parseColor("#FB8C00"))
        } else {
            holder.binding.tvAdminUserRoleBadge.text = "🚛 SOFŐR"
            holder.binding.tvAdminUserRoleBadge.setTextColor(Color.parseColor("#2196F3"))
        }

        // A null expiry becomes 0. While isBanned is true, 0 means a suspension with no end date.
        val banUntil = user.bannedUntilTimestamp ?: 0L
        // A ban counts only if the flag is set and the ban has no end or ends in the future.
        // Example: isBanned=true with an expiry 1000 ms in the past gives false, so the row shows
        // as active.
        val isCurrentlyBanned = user.isBanned && (banUntil == 0L || banUntil > System.currentTimeMillis())

        if (isCurrentlyBanned) {
            holder.binding.tvAdminUserStatus.text = "🔴 Felfüggesztve"
            holder.binding.tvAdminUserStatus.setTextColor(Color.parseColor("#E53935"))
            // A positive expiry is shown as a date in the device's locale and time zone. Zero
            // shows the until-reactivated text instead.
            if (banUntil > 0) {
                val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                holder.binding.tvAdminUserBanDetails.text = "Lejárat ideje: ${sdf.format(Date(banUntil))}"
                holder.binding.tvAdminUserBanDetails.visibility = View.VISIBLE
            } else {
                holder.binding.tvAdminUserBanDetails.text = "Visszakapcsolásig felfüggesztve"
                holder.binding.tvAdminUserBanDetails.visibility = View.VISIBLE
            }
        } else {
            holder.binding.tvAdminUserStatus.text = "🟢 Aktív fiók"
            holder.binding.tvAdminUserStatus.setTextColor(Color.parseColor("#4CAF50"))
            // Every branch sets the details visibility because holders are recycled. Without this,
            // a reused row could keep a previous user's ban text.
            holder.binding.tvAdminUserBanDetails.visibility = View.GONE
        }

        // The listener is set again on every bind so it captures this position's user, not the
        // user a recycled holder showed before.
        holder.binding.btnUserActionMenu.setOnClickListener {
            onManageClick(user)
        }
    }

    /**
     * Swaps the list reference and rebinds every row. No diffing is done.
     */
    fun updateData(newUsers: List<UserStatus>) {
        users = newUsers
        notifyDataSetChanged()
    }
}
