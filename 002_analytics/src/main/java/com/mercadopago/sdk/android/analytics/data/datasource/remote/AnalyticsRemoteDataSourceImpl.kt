/*
 * Sends one analytics metric to the remote service. It builds a request from the metric, the
 * Android context, the site, the session and the uid, optionally checks it through validateTrack,
 * then emits the service's tracking result. Service calls run on the injected dispatcher, IO by
 * default.
 */
package com.mercadopago.sdk.android.analytics.data.datasource.remote

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.mercadopago.sdk.android.analytics.data.remote.mapper.toRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.request.AnalyticsRequest
import com.mercadopago.sdk.android.analytics.data.remote.service.AnalyticsService
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.core.utils.mapToFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class AnalyticsRemoteDataSourceImpl(
    private val service: AnalyticsService,
    private val context: Context,
    private val gson: Gson,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AnalyticsRemoteDataSource {

    override fun trackMetric(
        metric: Metric,
        siteId: String?,
        sessionId: String,
        uid: String
    ): Flow<Unit> = flow {
        // The request is built inside the flow, so nothing is mapped or sent until a collector
        // subscribes.
        val analyticsRequest = metric.toRequest(
            context,
            siteId,
            sessionId,
            uid,
        )
        if(shouldValidateTrack()) {
            // firstOrNull waits for validateTrack to finish. That flow emits nothing and catches
            // its own errors, so a failed validation never stops the track below.
            validateTrack(analyticsRequest).firstOrNull()
        }

        // The trailing map discards whatever mapToFlow yields, leaving Unit.
        emit(service.trackMetric(analyticsRequest))
    }.flowOn(coroutineDispatcher)
        .mapToFlow()
        .map { }

    // Remote validation of tracks is disabled.
    private fun shouldValidateTrack(): Boolean = false

    private fun validateTrack(analyticsRequest: AnalyticsRequest): Flow<Unit> = flow<Unit> {
        // Only the first track is validated. An empty tracks list passes null to validateMetric.
        val trackRequest = analyticsRequest.tracks.firstOrNull()
        val responseValidate = service.validateMetric(trackRequest)

        if (responseValidate.isSuccessful) {
            val body = responseValidate.body()
            // A null body counts as invalid, the same as passed being false.
            if (body?.passed == true) {
                Log.d("MPAnalytics", "Valid track for path ${trackRequest?.path}: ${gson.toJson(analyticsRequest)}")
            } else {
                Log.e("MPAnalytics", "Invalid track for path ${trackRequest?.path}: ${responseValidate.errorBody()?.string()}")
            }
        } else {
            Log.e("MPAnalytics", "Invalid track for path ${trackRequest?.path}: ${responseValidate.errorBody()?.string()}")
        }
    }.flowOn(coroutineDispatcher)
        .catch { e -> Log.e("MPAnalytics", "Error tracking", e) }
}
