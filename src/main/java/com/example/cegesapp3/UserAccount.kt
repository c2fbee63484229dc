/*
 * Gson-mapped account record: numeric id, name and role string.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class UserAccount(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("role") val role: String
)
