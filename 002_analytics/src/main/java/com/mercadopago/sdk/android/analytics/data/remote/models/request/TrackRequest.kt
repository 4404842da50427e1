/*
 * One analytics record as Gson serializes it: path, type text, unique id, user time string,
 * optional event data, and nested user, application and device objects. The mapper sets the id and
 * the time anew on each call.
 */
package com.mercadopago.sdk.android.analytics.data.remote.models.request

import com.google.gson.annotations.SerializedName
import com.mercadopago.sdk.android.analytics.domain.models.EventData

internal data class TrackRequest(
    @SerializedName("path")
    val path: String,
    @SerializedName("user")
    val user: UserRequest,
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("user_time")
    val userTime: String,
    @SerializedName("event_data")
    val eventData: EventData?,
    @SerializedName("application")
    val application: ApplicationRequest,
    @SerializedName("device")
    val device: DeviceRequest
)
