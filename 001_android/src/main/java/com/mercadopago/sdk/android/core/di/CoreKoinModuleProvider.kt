/*
 * Pairs the module list that CoreKoinFactory asks for with a way to reach the Koin built from
 * those modules.
 */
package com.mercadopago.sdk.android.core.di

import org.koin.core.Koin
import org.koin.core.module.Module

/**
 * Supplies the modules of an isolated Koin application and gives access to it.
 */
interface CoreKoinModuleProvider {
    fun getKoinApp(): Koin

    fun provideModules(): List<Module>
}
