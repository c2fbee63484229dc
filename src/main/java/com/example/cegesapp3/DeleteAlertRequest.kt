/*
 * Request body naming, by id, the alert to delete.
 */
package com.example.cegesapp3

import com.google.gson.annotations.SerializedName

data class DeleteAlertRequest(
    @SerializedName("id") val id: String
)
