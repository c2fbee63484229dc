/*
 * Request body carrying the name a user registers or logs in with.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("name") val name: String
)
