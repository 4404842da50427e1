package com.mercadopago.sdk.android.analytics.domain.repository

import com.mercadopago.sdk.android.analytics.domain.models.Metric
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for analytics tracking.
 */
interface AnalyticsRepository {
    /**
     * Tracks a metric event.
     *
     * @param metric The metric to track
     * @return A Flow of [Unit] for the tracking operation
     */
    fun trackMetric(metric: Metric): Flow<Unit>
}
