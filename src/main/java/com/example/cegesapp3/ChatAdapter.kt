/*
 * Binds the chat rows for a RecyclerView. Each row layout holds both an own block and an other
 * block; every bind shows one of them and fills its texts, adding the sender's name only on the
 * other side. updateData replaces the whole list and redraws every row, which is how ChatActivity
 * refreshes after each fetch.
 */
package com.example.cegesapp3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cegesapp3.databinding.ItemChatMessageBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A message whose sender is myName, ignoring case, is shown on the "mine" side, every other one with
 * its sender on the other side.
 */
class ChatAdapter(
    private var messages: List<ChatMessage>,
    private val myName: String
) : RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    class ChatViewHolder(val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = ItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val message = messages[position]
        // The epoch milliseconds are shown as hours and minutes in the device's default locale and
        // time zone. A missing timestamp shows an empty time.
        val time = message.timestamp?.let { SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it)) } ?: ""
        val isMine = message.sender.equals(myName, ignoreCase = true)

        // Rows are reused, so both sides' visibility is set on every bind.
        holder.binding.layoutMyMessage.visibility = if (isMine) View.VISIBLE else View.GONE
        holder.binding.layoutOtherMessage.visibility = if (isMine) View.GONE else View.VISIBLE
        if (isMine) {
            holder.binding.tvMyText.text = message.message
            holder.binding.tvMyTime.text = time
        } else {
            holder.binding.tvOtherSender.text = message.sender
            holder.binding.tvOtherText.text = message.message
            holder.binding.tvOtherTime.text = time
        }
    }

    override fun getItemCount(): Int = messages.size

    fun updateData(newMessages: List<ChatMessage>) {
        messages = newMessages
        // The list is replaced wholesale with no diff, so every row is rebound.
        notifyDataSetChanged()
    }
}
