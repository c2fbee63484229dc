/*
 * Holds a status reply's status, message and optional timestamp, matched to JSON keys by
 * SerializedName.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class ServerStatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("timestamp") val timestamp: String? = null
)
