package com.mercadopago.sdk.android.analytics.domain.models

/**
 * Marker interface for event data payload.
 */
interface EventData
