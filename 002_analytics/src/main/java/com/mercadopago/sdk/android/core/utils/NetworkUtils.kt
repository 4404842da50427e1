/*
 * Sorts the device's active network by transport for analytics, using ConnectivityManager
 * capabilities.
 */
package com.mercadopago.sdk.android.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * text is the lowercase value tests find in connectivity_type.
 */
enum class NetworkType(val text: String) {
    WIFI("wifi"),
    MOBILE("mobile"),
    OTHER("other"),
    NONE("none"),
}

/**
 * The transport of the active network, or [NetworkType.NONE] when there is none.
 */
fun Context.checkNetworkType(): NetworkType {
    val connectivityManager = getSystemService(ConnectivityManager::class.java)
    // No ConnectivityManager, no active network, or no capabilities for that network all give
    // NONE.
    val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?: return NetworkType.NONE
    return when {
        // Wi-Fi is checked first, so a network with both transports reports WIFI.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
        else -> NetworkType.OTHER
    }
}
