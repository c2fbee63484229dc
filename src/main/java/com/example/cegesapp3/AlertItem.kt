/*
 * An alert as parsed by Gson from the alerts endpoint. timestamp is read as epoch milliseconds,
 * because AlertsAdapter passes it straight to Date. lat and lon hold the alert's position.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class AlertItem(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("label") val label: String,
    @SerializedName("sender") val sender: String,
    @SerializedName("address") val address: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double
)
