package com.mercadopago.sdk.android.analytics.domain.usecase

import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.repository.AnalyticsRepository
import kotlinx.coroutines.flow.Flow

/**
 * Use case for tracking metrics.
 *
 * This use case delegates the actual tracking to the AnalyticsRepository.
 */
internal class TrackMetricUseCase(
    private val analyticsRepository: AnalyticsRepository
) {
    /**
     * Tracks a metric event.
     *
     * @param metric The metric to track
     * @return The [Flow] returned by the repository.
     */
    operator fun invoke(metric: Metric): Flow<Unit> {
        // The repository's flow is returned uncollected and unwrapped, so the caller owns
        // collecting it and handling its errors.
        return analyticsRepository.trackMetric(metric)
    }
}
