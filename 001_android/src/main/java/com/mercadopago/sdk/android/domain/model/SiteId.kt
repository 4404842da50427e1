package com.mercadopago.sdk.android.domain.model

/**
 * Domain model for the site identifier.
 *
 * @param siteId The site identifier
 */
data class SiteId(val siteId: String)
