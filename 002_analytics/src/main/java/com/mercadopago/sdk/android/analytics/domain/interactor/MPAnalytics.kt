/*
 * Static entry point for analytics. initialize builds the chain from Retrofit service to remote
 * data source, repository and TrackMetricUseCase, and stores it in a volatile singleton.
 * trackMetric launches each upload on the instance's own IO scope. Callers never wait and never
 * see errors; failures are logged with Log.e under the MPAnalytics tag. initialize reads the base
 * URL from apiBaseUrl, so the system property must be set before that call.
 */
package com.mercadopago.sdk.android.analytics.domain.interactor

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.mercadopago.sdk.android.analytics.data.datasource.remote.AnalyticsRemoteDataSourceImpl
import com.mercadopago.sdk.android.analytics.data.remote.service.AnalyticsService
import com.mercadopago.sdk.android.analytics.data.repository.AnalyticsRepositoryImpl
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.usecase.TrackMetricUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Entry point of analytics: tracks metrics in the background.
 */
class MPAnalytics private constructor(
    private val trackMetricUseCase: TrackMetricUseCase,
) {
    /**
     * SupervisorJob lets one failed upload leave later launches running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Returns at once; a failure is logged, never thrown.
     */
    fun trackMetric(metric: Metric) {
        // collect() with no action runs the flow only for its upload; catch turns an HttpException
        // or any other failure into a log line.
        scope.launch {
            trackMetricUseCase(metric)
                .catch { Log.e(TAG, "Error tracking ${metric.path}", it) }
                .collect()
        }
    }

    companion object {

        @Volatile
        private var instance: MPAnalytics? = null

        /**
         * Builds the tracking chain; a later call replaces it.
         *
         * @param siteId Flow whose latest value goes into each track
         */
        fun initialize(context: Context, siteId: Flow<String>) {
            // The same Gson goes to both the converter and the data source.
            val gson = Gson()
            val service = Retrofit.Builder()
                .baseUrl(apiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(AnalyticsService::class.java)
            // SharedPreferences in private mode keep the uid across initialize calls, as the uid
            // test checks.
            val repository = AnalyticsRepositoryImpl(
                AnalyticsRemoteDataSourceImpl(service, context, gson),
                siteId,
                context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
            )
            // Replaces any earlier instance; uploads already launched keep running on the old one.
            instance = MPAnalytics(TrackMetricUseCase(repository))
        }

        /**
         * Throws IllegalStateException before the first initialize.
         */
        fun getInstance(): MPAnalytics =
            instance ?: throw IllegalStateException("MPAnalytics is not initialized")
    }
}

/**
 * JVM system property that replaces the API base URL, for a server on this machine.
 */
const val BASE_URL_PROPERTY = "mercadopago.sdk.baseUrl"

/**
 * The base URL of the API services of both parts.
 */
fun apiBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY, "https://api.mercadopago.com/")

/**
 * SharedPreferences file that holds the uid.
 */
private const val PREFERENCES_NAME = "mp_analytics"

private const val TAG = "MPAnalytics"
