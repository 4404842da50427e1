package com.mercadopago.sdk.android.domain.repository

import com.mercadopago.sdk.android.domain.model.CountryCode
import com.mercadopago.sdk.android.domain.model.SiteId
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for SDK initialization operations.
 * Defines the contract for retrieving and storing site configuration data.
 */
interface SdkInitializationRepository {
    /**
     * Fetches the site ID using the provided public key.
     *
     * @param publicKey The public key
     * @return A flow that emits the [SiteId]
     */
    fun fetchSiteId(publicKey: String): Flow<SiteId>

    /**
     * Retrieves the stored site ID.
     *
     * @param publicKey The public key to use for the lookup
     * @return A flow that emits the stored [SiteId]
     */
    fun getSiteId(publicKey: String): Flow<SiteId>

    /**
     * Stores the site ID for a specific country code.
     *
     * @param publicKey The public key
     * @param countryCode The country code to store the site ID for
     * @return A flow that completes when the operation is done
     */
    fun setSiteId(publicKey: String, countryCode: CountryCode): Flow<Unit>
}
