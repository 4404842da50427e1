/*
 * Countries the SDK can be started for; toSiteId maps each one to a site id.
 */
package com.mercadopago.sdk.android.domain.model

/**
 * The countries the SDK serves.
 */
enum class CountryCode {
    ARGENTINA,
    BRAZIL,
    CHILE,
    COLOMBIA,
    MEXICO,
    PERU,
    URUGUAY,
}
