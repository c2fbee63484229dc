/*
 * JSON body for the ban-user call. durationMinutes is 0 unless the caller passes a value.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class AdminBanRequest(
    @SerializedName("userId") val userId: Int,
    @SerializedName("isBanned") val isBanned: Boolean,
    @SerializedName("durationMinutes") val durationMinutes: Int? = 0
)
