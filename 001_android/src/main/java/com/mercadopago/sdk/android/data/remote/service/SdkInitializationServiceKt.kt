package com.mercadopago.sdk.android.data.remote.service

/**
 * No leading slash, so Retrofit appends it to the base URL's path.
 */
internal const val FETCH_SITE_ID = "bricks_api/site_id"
