package com.example.cegesapp3

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    /**
     * The system property api.base.url points the app at another server. Each phase (connect,
     * read, write) fails after 15 seconds.
     */
    private val BASE_URL = System.getProperty("api.base.url") ?: "https://api.fleet.example/"

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    // A Gson elkészítése "Lenient" (rugalmas) módban
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    /**
     * Built on first access; Kotlin's default lazy is synchronized, so it is created once.
     */
    val instance: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }
}
