/*
 * Top-level body that Gson serializes for an analytics upload, holding a list of tracks.
 */
package com.mercadopago.sdk.android.analytics.data.remote.models.request

import com.google.gson.annotations.SerializedName

internal data class AnalyticsRequest(
    @SerializedName("tracks")
    val tracks: List<TrackRequest>
)
