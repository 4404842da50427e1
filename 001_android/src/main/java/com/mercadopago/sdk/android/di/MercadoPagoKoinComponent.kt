package com.mercadopago.sdk.android.di

import androidx.annotation.RestrictTo
import com.mercadopago.sdk.android.initializer.MercadoPagoSDK
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Base Koin component for MercadoPago SDK internal use.
 *
 * This interface eliminates duplication in [KoinComponent] implementations across the
 * SDK. All internal components that need dependency injection should implement this
 * interface instead of directly extending [KoinComponent].
 *
 * **Internal implementations extending this interface inherit:**
 * - Access to the SDK's private [Koin] instance via [getKoin]
 * - Automatic resolution from the SDK's isolated container
 * - No code duplication for Koin setup
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MercadoPagoKoinComponent : KoinComponent {
    /**
     * Provides access to the SDK's private Koin instance.
     *
     * Uses the same Koin instance across all components to maintain proper singleton
     * semantics and ensure the correct SDK state is accessed.
     *
     * @return The SDK's isolated [Koin] container instance.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun getKoin(): Koin = MercadoPagoSDK.getInstance().koin
}
