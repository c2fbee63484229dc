/*
 * Shows the chat thread and lets the user add to it. On start, and after every successful send,
 * the full message list is fetched from the server through RetrofitClient and handed to
 * ChatAdapter, which replaces its rows. The adapter is built once with the stored driver_name,
 * which decides which messages appear on the own side. Both network calls run in lifecycleScope; a
 * failure only shows a toast and leaves the current list and input as they were.
 */
package com.example.cegesapp3

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cegesapp3.databinding.ActivityChatBinding
import kotlinx.coroutines.launch

class ChatActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChatBinding
    private lateinit var adapter: ChatAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The root is padded by the system bar insets, because edge-to-edge drawing would
        // otherwise put content under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.chatRootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setupRecyclerView()
        binding.btnChatBack.setOnClickListener { finish() }
        binding.btnSendMessage.setOnClickListener { sendMessage() }
        loadMessages()
    }

    private fun setupRecyclerView() {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        // The adapter starts with no rows and is filled by loadMessages.
        adapter = ChatAdapter(emptyList(), sharedPref.getString("driver_name", "") ?: "")
        binding.rvChatMessages.layoutManager = LinearLayoutManager(this)
        binding.rvChatMessages.adapter = adapter
    }

    fun loadMessages() {
        lifecycleScope.launch {
            try {
                val messages = RetrofitClient.instance.getChatMessages()
                adapter.updateData(messages)
                // The subtitle shows how many messages the last successful fetch returned.
                binding.tvChatSubtitle.text = "${messages.size} üzenet"
                // A legújabb üzenet a lista alján van
                if (messages.isNotEmpty()) binding.rvChatMessages.scrollToPosition(messages.size - 1)
            } catch (e: Exception) {
                Toast.makeText(this@ChatActivity, "Nem sikerült betölteni az üzeneteket!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun sendMessage() {
        val text = binding.etChatMessage.text.toString().trim()
        // Üres üzenetet nem küldünk
        if (text.isEmpty()) return

        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        // When no name is stored, the sender falls back to a fixed label.
        val senderName = sharedPref.getString("driver_name", "Sofőr") ?: "Sofőr"

        lifecycleScope.launch {
            try {
                RetrofitClient.instance.sendChatMessage(ChatMessage(sender = senderName, message = text))
                // The input is cleared only after the server accepted the message, so on failure
                // the text stays for another try.
                binding.etChatMessage.text.clear()
                // The whole list is fetched again rather than appending locally, so the new
                // message appears as the server stored it.
                loadMessages()
            } catch (e: Exception) {
                Toast.makeText(this@ChatActivity, "Nem sikerült elküldeni az üzenetet!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
