package com.mercadopago.sdk.android.data.remote.exception

/**
 * Exception thrown when the SiteIdResponse does not contain a site_id value.
 */
class SiteIdNotAvailableException : IllegalArgumentException()
