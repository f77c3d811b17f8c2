package pe.brisalin.cinemark.module

import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import pe.brisalin.cinemark.net.CinemarkApi

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's HTTP client. Every CinemarkApi method takes an absolute URL, so the base URL
 * given to Retrofit is only formal.
 *
 * When the system property `cinemark.server` names a base URL (e.g. "http://host:port"), every
 * request goes there instead, keeping its path and query; without it the URLs go where the code
 * names them. The property is read on each request.
 */
class NetworkModule @Inject constructor() {

    fun provideRetrofit(): CinemarkApi = api

    /**
     * Another Retrofit interface on the same client (the same server setting).
     */
    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        const val SERVER_PROPERTY = "cinemark.server"

        private const val FORMAL_BASE_URL = "https://ws1.boxoffice.example/"

        private val retrofit: Retrofit by lazy {
            val client = OkHttpClient.Builder()
                    .addInterceptor(ServerRedirect())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
            Retrofit.Builder()
                    .baseUrl(FORMAL_BASE_URL)
                    .client(client)
                    // Call callbacks always run on the main thread.
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }

        private val api: CinemarkApi by lazy { retrofit.create(CinemarkApi::class.java) }
    }

    /**
     * Sends the request to the server the property names, keeping path and query. A path in the
     * property's URL is put in front of the request's path.
     */
    private class ServerRedirect : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val server = System.getProperty(SERVER_PROPERTY)
            if (server.isNullOrBlank()) {
                return chain.proceed(request)
            }
            val base = HttpUrl.parse(server.trim()) ?: return chain.proceed(request)
            val original = request.url()
            val prefix = base.encodedPath().trimEnd('/')
            val target = original.newBuilder()
                    .scheme(base.scheme())
                    .host(base.host())
                    .port(base.port())
                    .encodedPath(prefix + original.encodedPath())
                    .build()
            return chain.proceed(request.newBuilder().url(target).build())
        }
    }
}
