/*
 * JSON body that names the user for the delete-user call.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class AdminDeleteRequest(
    @SerializedName("userId") val userId: Int
)
