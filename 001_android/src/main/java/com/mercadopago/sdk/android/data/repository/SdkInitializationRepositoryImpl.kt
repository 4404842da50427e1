package com.mercadopago.sdk.android.data.repository

import com.mercadopago.sdk.android.data.local.datasource.SdkInitializationLocalDataSource
import com.mercadopago.sdk.android.data.local.mapper.toSiteId
import com.mercadopago.sdk.android.data.remote.datasource.SdkInitializationRemoteDataSource
import com.mercadopago.sdk.android.domain.model.CountryCode
import com.mercadopago.sdk.android.domain.model.SiteId
import com.mercadopago.sdk.android.domain.repository.SdkInitializationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.timeout
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Up to four remote attempts in total: the first call plus three retries.
 */
internal const val RETRY_COUNT = 3L

/**
 * Applied after retry, so it bounds all attempts together.
 */
internal const val TIMEOUT_MILLIS = 10_000L

/**
 * Repository implementation for SDK initialization operations.
 *
 * Coordinates remote and local data sources with caching and fallback support.
 */
internal class SdkInitializationRepositoryImpl(
    private val sdkInitializationRemoteDataSource: SdkInitializationRemoteDataSource,
    private val sdkInitializationLocalDataSource: SdkInitializationLocalDataSource,
) : SdkInitializationRepository {
    /**
     * Fetches site id information from remote API with automatic fallback to cached data.
     *
     * This method implements a reactive flow pattern using cold flows that:
     * - Automatically retries failed remote requests up to [RETRY_COUNT] times with no delay between attempts
     * - Times out requests exceeding [TIMEOUT_MILLIS] milliseconds (10 seconds)
     * - Caches successful responses locally
     * - Falls back to local cache when remote requests fail
     *
     * @param publicKey The public key used to identify and fetch site id.
     * @return A cold [Flow] that emits [SiteId] domain model instances.
     */
    override fun fetchSiteId(publicKey: String): Flow<SiteId> =
        sdkInitializationRemoteDataSource
            .fetchSiteId(publicKey)
            .retry(retries = RETRY_COUNT)
            .timeout(timeout = TIMEOUT_MILLIS.toDuration(DurationUnit.MILLISECONDS))
            .onEach { sdkInitializationLocalDataSource.setSiteId(publicKey, it).collect() }
            .catch { emitAll(sdkInitializationLocalDataSource.getSiteId(publicKey).take(1)) }

    /**
     * Retrieves cached site id information from local storage.
     *
     * @param publicKey The public key used to identify cached site data.
     * @return A cold [Flow] that emits [SiteId] domain model instances.
     */
    override fun getSiteId(publicKey: String): Flow<SiteId> = sdkInitializationLocalDataSource.getSiteId(publicKey)

    /**
     * Stores site id information in local cache.
     *
     * @param publicKey The public key used as the cache key.
     * @param countryCode The country code whose site id is cached locally.
     * @return A cold [Flow] that emits [Unit] upon successful storage.
     */
    override fun setSiteId(
        publicKey: String,
        countryCode: CountryCode,
    ): Flow<Unit> =
        sdkInitializationLocalDataSource.setSiteId(
            publicKey = publicKey,
            siteId = SiteId(countryCode.toSiteId()),
        )
}
