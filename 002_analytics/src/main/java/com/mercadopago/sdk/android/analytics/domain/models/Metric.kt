package com.mercadopago.sdk.android.analytics.domain.models

/**
 * Represents a metric that can be tracked in the analytics system.
 *
 * @property type The type of event being tracked
 * @property path The path/identifier for the metric
 * @property data Optional custom data payload associated with the event
 */
data class Metric(
    val type: TrackType,
    val path: String,
    val data: EventData? = null
)
