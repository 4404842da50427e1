/*
 * Holds a session identifier along with the time it was last updated.
 */
package com.mercadopago.sdk.android.analytics.data.local.model

internal data class SessionId(
    val sessionId: String,
    val lastUpdate: Long
)
