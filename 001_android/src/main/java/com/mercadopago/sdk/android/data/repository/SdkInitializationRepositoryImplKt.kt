package com.mercadopago.sdk.android.data.repository

/**
 * Up to four remote attempts in total: the first call plus three retries.
 */
internal const val RETRY_COUNT = 3L

/**
 * Applied after retry, so it bounds all attempts together.
 */
internal const val TIMEOUT_MILLIS = 10_000L
