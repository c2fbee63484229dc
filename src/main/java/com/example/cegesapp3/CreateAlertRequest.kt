package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

/**
 * The server gives the alert its id and timestamp.
 */
data class CreateAlertRequest(
    @SerializedName("type") val type: String,
    @SerializedName("label") val label: String,
    @SerializedName("sender") val sender: String,
    @SerializedName("address") val address: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double
)
