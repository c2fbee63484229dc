/*
 * Gson-mapped server reply: a success flag and an optional message text.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class SimpleApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?
)
