/*
 * JSON body for the update-user call. Both the new name and the role may be null.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class AdminUpdateRequest(
    @SerializedName("userId") val userId: Int,
    @SerializedName("newName") val newName: String?,
    @SerializedName("role") val role: String?
)
