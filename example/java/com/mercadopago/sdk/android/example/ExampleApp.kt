/*
 * Runnable example of an app that starts the SDK, reads the site id and sends a view metric, with
 * Robolectric providing the Android application. The key and country come from system properties.
 * It waits for start-up's log line, then queries GetSiteIdUseCase through its own
 * MercadoPagoKoinComponent.
 */
package com.mercadopago.sdk.android.example

import com.mercadopago.sdk.android.analytics.domain.interactor.MPAnalytics
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.models.TrackType
import com.mercadopago.sdk.android.domain.model.CountryCode
import com.mercadopago.sdk.android.domain.usecase.GetSiteIdUseCase
import com.mercadopago.sdk.android.initializer.MercadoPagoKoinComponent
import com.mercadopago.sdk.android.initializer.MercadoPagoSDK
import com.mercadopago.sdk.android.initializer.exceptions.EmptyPublicKeyException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * An app's use of the SDK, with Robolectric as its Android host; not part of the test run.
 * Takes -Dexample.publicKey and -Dexample.country (a CountryCode name).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp : MercadoPagoKoinComponent {

    @Test
    fun run() = runBlocking {
        val publicKey = System.getProperty("example.publicKey", "")
        // valueOf throws IllegalArgumentException for a name that is not a CountryCode.
        val countryCode = CountryCode.valueOf(System.getProperty("example.country", "BRAZIL"))
        try {
            // An empty key, the default, ends the run with a printed message instead of a failure.
            MercadoPagoSDK.initialize(RuntimeEnvironment.getApplication(), publicKey, countryCode)
        } catch (e: EmptyPublicKeyException) {
            println("EmptyPublicKeyException: ${e.message}")
            return@runBlocking
        }
        // Start-up ends with the SDK's log line, success or not.
        while (ShadowLog.getLogsForTag("MercadoPagoSDK").isEmpty()) Thread.sleep(50)
        // get comes from MercadoPagoKoinComponent, so it resolves in the SDK's Koin.
        println("site id: ${get<GetSiteIdUseCase>()(publicKey).first().siteId}")
        // Returns at once; the upload runs on MPAnalytics' own scope.
        MPAnalytics.getInstance().trackMetric(Metric(TrackType.VIEW, "/example/home"))
        // Tracks go out in the background.
        Thread.sleep(2_000)
    }
}
