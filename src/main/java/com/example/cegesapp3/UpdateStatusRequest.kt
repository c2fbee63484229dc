package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

/**
 * Sent by DriversActivity and LocationService; departure is empty when there is none.
 */
data class UpdateStatusRequest(
    @SerializedName("userName") val userName: String,
    @SerializedName("status") val status: String,
    @SerializedName("speed") val speed: String,
    @SerializedName("departure") val departure: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double
)
