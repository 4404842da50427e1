/*
 * Describes the device within a track (platform, connectivity and OS version), serialized by Gson
 * under snake_case keys.
 */
package com.mercadopago.sdk.android.analytics.data.remote.models.request

import com.google.gson.annotations.SerializedName

internal data class DeviceRequest(
    @SerializedName("platform")
    val platform: String,
    @SerializedName("connectivity_type")
    val connectivityType: String,
    @SerializedName("os_version")
    val osVersion: String
)
