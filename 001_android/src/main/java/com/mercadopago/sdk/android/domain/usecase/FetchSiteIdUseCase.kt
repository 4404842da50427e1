package com.mercadopago.sdk.android.domain.usecase

import com.mercadopago.sdk.android.domain.model.SiteId
import com.mercadopago.sdk.android.domain.repository.SdkInitializationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Fallback site ID that replaces an empty one in site ID use cases.
 */
const val UNKNOWN_SITE_ID = "UNKNOWN"

/**
 * Use case for fetching the site ID.
 * Returns a fallback "UNKNOWN" site ID if the fetched site ID is empty.
 *
 * @param sdkInitializationRepository The repository for site initialization operations
 */
class FetchSiteIdUseCase(
    private val sdkInitializationRepository: SdkInitializationRepository
) {
    /**
     * Only an exactly empty string is replaced, so whitespace passes through. Repository errors
     * are not caught and reach the collector.
     */
    operator fun invoke(publicKey: String): Flow<SiteId> =
        sdkInitializationRepository.fetchSiteId(publicKey)
            .map { siteId ->
                if (siteId.siteId.isEmpty()) {
                    SiteId(UNKNOWN_SITE_ID)
                } else {
                    siteId
                }
            }
}
