/*
 * Converts a SiteIdResponse into the domain SiteId, throwing SiteIdNotAvailableException when the
 * response carries no site id.
 */
package com.mercadopago.sdk.android.data.remote.mapper

import com.mercadopago.sdk.android.data.remote.exception.SiteIdNotAvailableException
import com.mercadopago.sdk.android.data.remote.response.SiteIdResponse
import com.mercadopago.sdk.android.domain.model.SiteId

fun SiteIdResponse.toDomain(): SiteId {
    if (siteId != null) {
        return SiteId(siteId)
    }
    throw SiteIdNotAvailableException()
}
