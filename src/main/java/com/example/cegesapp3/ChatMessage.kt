package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

/**
 * timestamp is epoch milliseconds; a message sent without it is stamped by the server.
 */
data class ChatMessage(
    @SerializedName("sender") val sender: String,
    @SerializedName("message") val message: String,
    @SerializedName("timestamp") val timestamp: Long? = null
)
