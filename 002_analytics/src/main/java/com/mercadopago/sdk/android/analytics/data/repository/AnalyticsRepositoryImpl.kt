/*
 * Adds identity to each metric before passing it to the remote data source. It adds the latest
 * site id from the injected flow, an in-memory session id that ends after 30 idle minutes, and a
 * uid stored once in SharedPreferences and reused across restarts. The flow from trackMetric is
 * cold, so these values are read only when it is collected.
 */
package com.mercadopago.sdk.android.analytics.data.repository

import android.content.SharedPreferences
import android.os.SystemClock
import com.mercadopago.sdk.android.analytics.data.datasource.remote.AnalyticsRemoteDataSource
import com.mercadopago.sdk.android.analytics.data.local.model.SessionId
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.repository.AnalyticsRepository
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Sends each metric with the current site id, the session id and the uid kept in preferences.
 */
internal class AnalyticsRepositoryImpl(
    private val analyticsRemoteDataSource: AnalyticsRemoteDataSource,
    private val siteId: Flow<String>,
    private val preferences: SharedPreferences,
) : AnalyticsRepository {

    /**
     * The session is kept only in memory, so a new repository, built by a new
     * MPAnalytics.initialize, starts a new session.
     */
    private var session: SessionId? = null

    override fun trackMetric(metric: Metric): Flow<Unit> = flow {
        // first() takes the current value of a StateFlow, or waits for a plain flow's first
        // emission.
        emitAll(analyticsRemoteDataSource.trackMetric(metric, siteId.first(), sessionId(), uid()))
    }

    /**
     * Kept while each track comes within [SESSION_TIMEOUT_MILLIS] of the last one, renewed after.
     */
    @Synchronized
    private fun sessionId(): String {
        // elapsedRealtime ignores wall-clock changes, so setting the clock can neither end nor
        // extend a session.
        val now = SystemClock.elapsedRealtime()
        // Example: a track at 0 min and the next at 20 min give 20 < 30, so the id is kept; a
        // track 31 min after that gives 31 ≥ 30, so there is a new UUID.
        val id = session?.takeIf { now - it.lastUpdate < SESSION_TIMEOUT_MILLIS }?.sessionId
            ?: UUID.randomUUID().toString()
        // lastUpdate moves on every call, so the timeout counts from the latest track, not the
        // first.
        session = SessionId(id, now)
        return id
    }

    @Synchronized
    private fun uid(): String = preferences.getString(UID_KEY, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(UID_KEY, it).apply() }
}

/**
 * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
 */
internal const val SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L

private const val UID_KEY = "uid"
