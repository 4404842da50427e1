package com.mercadopago.sdk.android.data.local.datasource

/**
 * Two lowercase hex digits per byte, zero-padded: 10 becomes "0a", -1 becomes "ff".
 */
const val FORMAT_MODE = "%02x"
