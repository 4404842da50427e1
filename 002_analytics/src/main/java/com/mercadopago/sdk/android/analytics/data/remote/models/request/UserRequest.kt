/*
 * Identifies the user within a track; Gson writes sessionId under the melidata_session_id key.
 */
package com.mercadopago.sdk.android.analytics.data.remote.models.request

import com.google.gson.annotations.SerializedName

internal data class UserRequest(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("melidata_session_id")
    val sessionId: String
)
