/*
 * Builds the SDK's isolated Koin container and supplies the modules it loads: network, data
 * sources, repositories and use cases. The public key is the network module's access token, and
 * the base URL comes from apiBaseUrl.
 */
package com.mercadopago.sdk.android.di

import android.content.Context
import androidx.annotation.RestrictTo
import com.mercadopago.sdk.android.analytics.domain.interactor.apiBaseUrl
import com.mercadopago.sdk.android.core.di.CoreKoinFactory
import com.mercadopago.sdk.android.core.di.CoreKoinModuleProvider
import com.mercadopago.sdk.android.di.datasource.provideDataSourceModule
import com.mercadopago.sdk.android.di.repository.provideRepositoryModule
import com.mercadopago.sdk.android.di.services.provideNetworkModule
import com.mercadopago.sdk.android.di.usecases.provideUseCaseModule
import org.koin.core.Koin
import org.koin.core.module.Module

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MercadoPagoSdkModulesProvider(
    private val publicKey: String,
    public val context: Context,
) : CoreKoinModuleProvider {
    /**
     * Created once per provider, at construction, with this object as the module provider.
     * publicKey is already assigned by then, because constructor properties are initialized before
     * body initializers.
     */
    private val koin: Koin =
        CoreKoinFactory.createKoinApp(
            moduleProvider = this,
            context = context,
        )

    public override fun getKoinApp(): Koin = koin

    public override fun provideModules(): List<Module> =
        listOf(
            provideNetworkModule(
                accessToken = publicKey,
                baseUrl = apiBaseUrl(),
            ),
            provideDataSourceModule(),
            provideRepositoryModule(),
            provideUseCaseModule(),
        )
}
