package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

/**
 * One account as the board and the admin list show it. lastUpdate is the server's "HH:mm"; the timestamps are epoch milliseconds.
 */
data class UserStatus(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("role") val role: String,
    @SerializedName("isBanned") val isBanned: Boolean,
    @SerializedName("bannedUntilTimestamp") val bannedUntilTimestamp: Long?,
    @SerializedName("status") val status: String,
    @SerializedName("speed") val speed: String,
    @SerializedName("lastUpdate") val lastUpdate: String,
    @SerializedName("departureTime") val departureTime: String?,
    @SerializedName("stoppedSinceTimestamp") val stoppedSinceTimestamp: Long?,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double
)
