package com.dradezo.charsoo.data.remote

import android.os.Handler
import android.os.Looper
import com.dradezo.charsoo.utils.Global
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend's client that signs each request with the logged-in user's token (Global.token).
 * Like the two below, it connects where the setting in Global points at the moment of the call.
 */
object RetrofitService {
    private val client = Clients(true)

    @JvmStatic
    fun getApiService(): ApiService = client.api(Global.baseUrl)
}

/** The backend's client for the calls made before logging in: no token. */
object RetrofitServiceWithoutToken {
    private val client = Clients(false)

    @JvmStatic
    fun getApiService(): ApiService = client.api(Global.baseUrl)
}

/** The map service's client, for its reverse geocode. */
object RetrofitServiceMapAPI {
    private val client = Clients(false)

    @JvmStatic
    fun getApiService(): ApiService = client.api(Global.mapUrl)
}

/**
 * Builds the Retrofit service again only when the address it was built for changes. Callbacks run
 * on the main thread, where the callbacks' LiveData.setValue must be called.
 */
internal class Clients(withToken: Boolean) {
    private val http: OkHttpClient = OkHttpClient.Builder().apply {
        if (withToken) addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + Global.token).build())
        }
    }.build()
    private val mainThread = Handler(Looper.getMainLooper())
    private var url: String? = null
    private var service: ApiService? = null

    @Synchronized
    fun api(baseUrl: String): ApiService {
        if (service == null || url != baseUrl) {
            service = Retrofit.Builder().baseUrl(baseUrl).client(http)
                .callbackExecutor { mainThread.post(it) }
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
            url = baseUrl
        }
        return service!!
    }
}
