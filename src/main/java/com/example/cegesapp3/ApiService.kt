/*
 * Retrofit interface for the backend's chat, alert, login, user-status and admin endpoints. Every
 * call is a suspend function that must run in a coroutine. Each one returns the body parsed by the
 * configured converter and throws on an HTTP error response. The GET and POST routes for chat and
 * users/status share a path and differ only by method.
 */
package com.example.cegesapp3

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    @GET("api/chat")
    suspend fun getChatMessages(): List<ChatMessage>

    /**
     * The reply is taken as a loose map, so callers must read keys themselves.
     */
    @POST("api/chat")
    suspend fun sendChatMessage(@Body message: ChatMessage): Map<String, Any>

    @GET("api/alerts")
    suspend fun getAlerts(): List<AlertItem>

    @POST("api/alerts")
    suspend fun createAlert(@Body request: CreateAlertRequest): SimpleApiResponse

    @POST("api/alerts/delete")
    suspend fun deleteAlert(@Body request: DeleteAlertRequest): SimpleApiResponse

    @GET("api/status")
    suspend fun checkServer(): ServerStatusResponse

    @POST("api/user/register-or-login")
    suspend fun registerOrLoginUser(@Body request: LoginRequest): LoginResponse

    @GET("api/users/status")
    suspend fun getUsers(): List<UserStatus>

    @POST("api/users/status")
    suspend fun updateUserStatus(@Body request: UpdateStatusRequest): Map<String, Any>

    @GET("api/admin/users")
    suspend fun getAdminUsers(): List<UserStatus>

    @POST("api/admin/update-user")
    suspend fun updateUser(@Body request: AdminUpdateRequest): SimpleApiResponse

    @POST("api/admin/delete-user")
    suspend fun deleteUser(@Body request: AdminDeleteRequest): SimpleApiResponse

    /**
     * durationMinutes in the body defaults to 0 when the caller omits it.
     */
    @POST("api/admin/ban-user")
    suspend fun banUser(@Body request: AdminBanRequest): SimpleApiResponse

}
