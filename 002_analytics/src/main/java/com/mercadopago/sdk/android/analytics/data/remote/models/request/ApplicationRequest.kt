/*
 * Describes the sending app within a track; Gson writes each field under its snake_case key, and
 * siteId may be null.
 */
package com.mercadopago.sdk.android.analytics.data.remote.models.request

import com.google.gson.annotations.SerializedName

internal data class ApplicationRequest(
    @SerializedName("business")
    val business: String,
    @SerializedName("site_id")
    val siteId: String?,
    @SerializedName("version")
    val version: String,
    @SerializedName("app_name")
    val appName: String
)
