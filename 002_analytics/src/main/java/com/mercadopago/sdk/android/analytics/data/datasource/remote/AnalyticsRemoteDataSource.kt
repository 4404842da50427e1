/*
 * Defines the contract for sending one analytics metric remotely, returned as a Flow.
 */
package com.mercadopago.sdk.android.analytics.data.datasource.remote

import com.mercadopago.sdk.android.analytics.domain.models.Metric
import kotlinx.coroutines.flow.Flow

interface AnalyticsRemoteDataSource {
    fun trackMetric(metric: Metric, siteId: String?, sessionId: String, uid: String): Flow<Unit>
}
