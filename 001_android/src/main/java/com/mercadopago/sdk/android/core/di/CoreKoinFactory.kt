/*
 * Builds the SDK's own Koin container. The Android context is added as a single next to whatever
 * modules the provider supplies.
 */
package com.mercadopago.sdk.android.core.di

import android.content.Context
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object CoreKoinFactory {
    /**
     * Builds a Koin application of its own, apart from Koin's global one, holding the context and
     * the provider's modules.
     */
    fun createKoinApp(moduleProvider: CoreKoinModuleProvider, context: Context): Koin =
        koinApplication {
            // Because of the context single, provider modules can resolve Context with get().
            modules(listOf(module { single { context } }) + moduleProvider.provideModules())
        }.koin
}
