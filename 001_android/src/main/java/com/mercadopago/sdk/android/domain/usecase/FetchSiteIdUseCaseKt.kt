@file:JvmName("FetchSiteIdUseCaseKt")

package com.mercadopago.sdk.android.domain.usecase

/**
 * Fallback site ID that replaces an empty one in site ID use cases.
 */
const val UNKNOWN_SITE_ID = "UNKNOWN"
