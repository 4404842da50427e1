/*
 * Retrofit API making one suspending GET to bricks_api/site_id, resolved against the configured
 * base URL.
 */
package com.mercadopago.sdk.android.data.remote.service

import com.mercadopago.sdk.android.data.remote.response.SiteIdResponse
import retrofit2.http.GET

internal const val FETCH_SITE_ID = "bricks_api/site_id"

internal interface SdkInitializationService {
    @GET(FETCH_SITE_ID)
    suspend fun fetchSiteId(): SiteIdResponse?
}
