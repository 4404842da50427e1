/*
 * Points Koin lookups made by implementing SDK classes at the MercadoPagoSDK singleton's own Koin
 * container instead of the global default one.
 */
package com.mercadopago.sdk.android.initializer

import androidx.annotation.RestrictTo
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface MercadoPagoKoinComponent : KoinComponent {
    /**
     * Each call fetches the container from the singleton again; this interface caches nothing.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun getKoin() = MercadoPagoSDK.getInstance().koin
}
