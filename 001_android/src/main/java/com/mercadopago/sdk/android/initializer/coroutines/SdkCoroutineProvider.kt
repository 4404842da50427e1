/*
 * Gives out one process-wide IO scope for the SDK's background work; every call returns the same
 * instance.
 */
package com.mercadopago.sdk.android.initializer.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object SdkCoroutineProvider {
    // One failing job does not cancel the others.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun provideSDKCoroutineScope(): CoroutineScope = scope
}
