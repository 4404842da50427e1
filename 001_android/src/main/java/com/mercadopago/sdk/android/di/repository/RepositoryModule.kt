/*
 * Koin module that builds a new SdkInitializationRepositoryImpl on every lookup.
 */
package com.mercadopago.sdk.android.di.repository

import com.mercadopago.sdk.android.data.repository.SdkInitializationRepositoryImpl
import com.mercadopago.sdk.android.domain.repository.SdkInitializationRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module that binds the domain repositories to their implementations.
 */
fun provideRepositoryModule(): Module = module {
    // Both get() calls fail at resolution unless the modules giving those types are in the same
    // Koin.
    factory<SdkInitializationRepository> { SdkInitializationRepositoryImpl(get(), get()) }
}
