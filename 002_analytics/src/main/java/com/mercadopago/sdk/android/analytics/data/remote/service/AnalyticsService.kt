/*
 * Retrofit interface for the analytics endpoints. trackMetric posts a batch to
 * sdk_analytics/tracks, and validateMetric posts one track to the validate path. Both return the
 * raw Response, so callers check the status themselves.
 */
package com.mercadopago.sdk.android.analytics.data.remote.service

import com.mercadopago.sdk.android.analytics.data.remote.models.request.AnalyticsRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.request.TrackRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.response.ValidateTrackResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AnalyticsService {
    /**
     * The paths are relative, so they resolve against the configured Retrofit base URL.
     */
    @POST(TRACKS)
    suspend fun trackMetric(@Body analyticsRequest: AnalyticsRequest): Response<Unit>

    /**
     * The reply's passed flag is nullable, so a body without it gives null rather than false.
     */
    @POST(VALIDATE_TRACK)
    suspend fun validateMetric(@Body trackRequest: TrackRequest?): Response<ValidateTrackResponse>
}

/**
 * With a leading slash, Retrofit would resolve from the host root and drop any path in the base
 * URL.
 */
internal const val TRACKS = "sdk_analytics/tracks"

internal const val VALIDATE_TRACK = "sdk_analytics/tracks/validate"
