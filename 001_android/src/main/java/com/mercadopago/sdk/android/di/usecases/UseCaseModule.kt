/*
 * Registers the three site-ID use cases with Koin, each wrapping the SdkInitializationRepository
 * that the container resolves.
 */
package com.mercadopago.sdk.android.di.usecases

import com.mercadopago.sdk.android.domain.repository.SdkInitializationRepository
import com.mercadopago.sdk.android.domain.usecase.FetchSiteIdUseCase
import com.mercadopago.sdk.android.domain.usecase.GetSiteIdUseCase
import com.mercadopago.sdk.android.domain.usecase.SetSiteIdUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module that provides all use cases in the domain layer.
 */
fun provideUseCaseModule(): Module = module {
    defineUseCaseBeans()
}

private fun Module.defineUseCaseBeans() {
    // factory builds a fresh use case on every injection, and get() fails at resolution time if no
    // loaded module defines SdkInitializationRepository.
    factory { FetchSiteIdUseCase(get<SdkInitializationRepository>()) }
    factory { GetSiteIdUseCase(get<SdkInitializationRepository>()) }
    factory { SetSiteIdUseCase(get<SdkInitializationRepository>()) }
}
