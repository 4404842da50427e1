/*
 * Wraps SdkInitializationService in a cold flow. Each collection calls the service once, swaps a
 * null body for an empty SiteIdResponse and maps it to the domain SiteId.
 */
package com.mercadopago.sdk.android.data.remote.datasource

import com.mercadopago.sdk.android.data.remote.mapper.toDomain
import com.mercadopago.sdk.android.data.remote.response.SiteIdResponse
import com.mercadopago.sdk.android.data.remote.service.SdkInitializationService
import com.mercadopago.sdk.android.domain.model.SiteId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SdkInitializationRemoteDataSourceImpl(
    private val service: SdkInitializationService,
) : SdkInitializationRemoteDataSource {

    /**
     * The service sends the public key as its access token. An empty reply maps like a reply
     * without site id, to SiteIdNotAvailableException.
     */
    override fun fetchSiteId(publicKey: String): Flow<SiteId> = flow {
        emit((service.fetchSiteId() ?: SiteIdResponse()).toDomain())
    }
}
