package com.mercadopago.sdk.android.initializer

import android.content.Context
import android.util.Log
import androidx.annotation.RestrictTo
import com.mercadolibre.android.device.sdk.DeviceSDK
import com.mercadopago.sdk.android.analytics.domain.interactor.MPAnalytics
import com.mercadopago.sdk.android.di.MercadoPagoSdkModulesProvider
import com.mercadopago.sdk.android.domain.model.CountryCode
import com.mercadopago.sdk.android.domain.usecase.FetchSiteIdUseCase
import com.mercadopago.sdk.android.domain.usecase.GetSiteIdUseCase
import com.mercadopago.sdk.android.domain.usecase.SetSiteIdUseCase
import com.mercadopago.sdk.android.initializer.analytics.SdkInitializerAnalytics
import com.mercadopago.sdk.android.initializer.coroutines.SdkCoroutineProvider
import com.mercadopago.sdk.android.initializer.exceptions.EmptyPublicKeyException
import com.mercadopago.sdk.android.initializer.exceptions.SDKAlreadyInitializedException
import com.mercadopago.sdk.android.initializer.exceptions.SDKNotInitializedException
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.koin.core.Koin

/**
 * MercadoPagoSDK is a class that allows to initialize the SDK and keep all the SDK dependencies in a single instance.
 */
class MercadoPagoSDK private constructor(
    internal val koin: Koin,
    internal val publicKey: String,
    internal val countryCode: CountryCode,
    sessionId: String
) {

    companion object {

        @Volatile
        private var instance: MercadoPagoSDK? = null

        fun isInitialized() = instance != null

        /**
         * Initialize the SDK with the given public key. The public key cannot be empty.
         *
         * @param publicKey The Mercado Pago public key
         */
        fun initialize(context: Context, publicKey: String, countryCode: CountryCode) {
            if (instance == null) {
                // The key is checked only on the first call. Later calls throw
                // SDKAlreadyInitializedException, even with an empty key.
                if (publicKey.isEmpty()) throw EmptyPublicKeyException()
                val provider = MercadoPagoSdkModulesProvider(publicKey, context)
                // instance is set before the coroutine starts, so getInstance() works right away.
                instance = MercadoPagoSDK(
                    provider.getKoinApp(),
                    publicKey,
                    countryCode,
                    UUID.randomUUID().toString()
                )
                // launch returns at once, so initialize() finishes and isInitialized() is already
                // true while site id, device and analytics setup are still pending.
                SdkCoroutineProvider.provideSDKCoroutineScope().launch {
                    val fetchSiteIdUseCase: FetchSiteIdUseCase =
                        provider.getKoinApp().get()
                    val getSiteIdUseCase: GetSiteIdUseCase =
                        provider.getKoinApp().get()
                    val setSiteIdUseCase: SetSiteIdUseCase =
                        provider.getKoinApp().get()
                    // Store the site id for this public key and country before anything else
                    setSiteIdUseCase(publicKey, countryCode).firstOrNull()
                    // firstOrNull suspends until the site id flow emits once or completes, so the
                    // device SDK and analytics start only after that point.
                    DeviceSDK.getInstance().execute(context)
                    val siteIdFlow = getSiteIdUseCase(publicKey)
                    // Analytics gets a flow rather than a single value, so site ids stored later
                    // also reach it.
                    MPAnalytics.initialize(context, siteIdFlow.map { it.siteId })
                    // A failure in this flow is logged and tracked as a metric carrying its
                    // message, then the flow ends without rethrowing. catch covers only the
                    // upstream flow, not the collect block.
                    fetchSiteIdUseCase(publicKey)
                        .catch {
                            Log.d(
                                "MercadoPagoSDK",
                                "Error initializing SDK: ${it.message}",
                                it
                            )
                            MPAnalytics.getInstance().trackMetric(
                                SdkInitializerAnalytics.buildSdkInitializerEvent(
                                    context,
                                    publicKey,
                                    "Error initializing SDK: ${it.message}"
                                )
                            )
                        }.collect {
                            Log.d("MercadoPagoSDK", "Initialized SDK")
                            MPAnalytics.getInstance().trackMetric(
                                SdkInitializerAnalytics.buildSdkInitializerEvent(
                                    context,
                                    publicKey
                                )
                            )
                        }
                }
            } else throw SDKAlreadyInitializedException()
        }

        /**
         * Returns the SDK instance.
         *
         * @throws SDKNotInitializedException if the SDK has not been initialized
         */
        fun getInstance(): MercadoPagoSDK {
            return instance ?: throw SDKNotInitializedException()
        }

        /**
         * Clear the reference to the MercadoPagoSDK instance. Dismiss the koin application object too.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun clearInstance() {
            // Clearing is asynchronous: instance stays set until this coroutine runs, so calling
            // initialize() straight after clearInstance() can still throw
            // SDKAlreadyInitializedException.
            SdkCoroutineProvider.provideSDKCoroutineScope().launch {
                instance?.koin?.close()
                instance = null
            }
        }

        /**
         * Returns the public key.
         *
         * @return The public key or null if the SDK has not been initialized
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun getPublicKey() = instance?.publicKey

        /**
         * Returns the country code.
         *
         * @return The country code or null if the SDK has not been initialized
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun getCountryCode() = instance?.countryCode
    }

}
