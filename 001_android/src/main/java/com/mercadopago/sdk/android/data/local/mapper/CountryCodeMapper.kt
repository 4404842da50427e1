/*
 * Maps each country to its three-letter site id. The when is exhaustive over CountryCode, so a new
 * country fails to compile until it gets an id here.
 */
package com.mercadopago.sdk.android.data.local.mapper

import com.mercadopago.sdk.android.domain.model.CountryCode

/**
 * The site id of the country.
 */
fun CountryCode.toSiteId(): String = when (this) {
    CountryCode.ARGENTINA -> "MLA"
    CountryCode.BRAZIL -> "MLB"
    CountryCode.CHILE -> "MLC"
    CountryCode.COLOMBIA -> "MCO"
    CountryCode.MEXICO -> "MLM"
    CountryCode.PERU -> "MPE"
    CountryCode.URUGUAY -> "MLU"
}
