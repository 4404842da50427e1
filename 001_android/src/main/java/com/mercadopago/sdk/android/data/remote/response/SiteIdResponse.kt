/*
 * Gson response body whose siteId stays null when the JSON lacks site_id.
 */
package com.mercadopago.sdk.android.data.remote.response

import com.google.gson.annotations.SerializedName

data class SiteIdResponse(
    @SerializedName(value = "site_id") val siteId: String? = null,
)
