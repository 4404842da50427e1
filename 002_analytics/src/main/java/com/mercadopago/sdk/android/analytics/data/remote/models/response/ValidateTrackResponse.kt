package com.mercadopago.sdk.android.analytics.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Whether the track passed the server's validation.
 */
internal data class ValidateTrackResponse(
    @SerializedName("passed")
    val passed: Boolean?
)
