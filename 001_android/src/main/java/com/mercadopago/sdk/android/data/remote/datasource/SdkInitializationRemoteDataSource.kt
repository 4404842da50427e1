/*
 * Gets the site id tied to a public key from the network as a flow; the shown implementation emits
 * one SiteId per collection.
 */
package com.mercadopago.sdk.android.data.remote.datasource

import com.mercadopago.sdk.android.domain.model.SiteId
import kotlinx.coroutines.flow.Flow

interface SdkInitializationRemoteDataSource {

    /**
     * Cold flow: the API is called each time it is collected.
     */
    fun fetchSiteId(publicKey: String): Flow<SiteId>

}
