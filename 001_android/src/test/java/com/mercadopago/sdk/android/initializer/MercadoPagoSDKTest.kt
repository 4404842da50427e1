/*
 * Robolectric tests of SDK start-up against a MockWebServer. Every GET gets the current
 * siteIdReply, and any other request, such as the analytics POST, gets an empty 200. Before each
 * test the base URL property is pointed at the server, so both the SDK's services and analytics go
 * there. Tests wait for the start-up metric with startUpTrack before checking results. The @After
 * step clears the SDK and waits until it is gone, so the next test can initialize again.
 */
package com.mercadopago.sdk.android.initializer

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mercadopago.sdk.android.BuildConfig
import com.mercadopago.sdk.android.analytics.domain.interactor.BASE_URL_PROPERTY
import com.mercadopago.sdk.android.domain.model.CountryCode
import com.mercadopago.sdk.android.domain.usecase.FetchSiteIdUseCase
import com.mercadopago.sdk.android.domain.usecase.GetSiteIdUseCase
import com.mercadopago.sdk.android.initializer.exceptions.EmptyPublicKeyException
import com.mercadopago.sdk.android.initializer.exceptions.SDKAlreadyInitializedException
import com.mercadopago.sdk.android.initializer.exceptions.SDKNotInitializedException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.mercadopago.sdk.android.di.MercadoPagoKoinComponent as DiKoinComponent

@RunWith(RobolectricTestRunner::class)
class MercadoPagoSDKTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * This is a var so a test can swap the reply before initialize; the dispatcher reads it on
     * every request.
     */
    private var siteIdReply = MockResponse().setBody("""{"site_id":"MLX"}""")

    @Before
    fun startServer() {
        // A dispatcher is used rather than enqueued replies, because start-up may send several
        // GETs, retries included, besides the POST.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.method == "GET") siteIdReply else MockResponse()
        }
        server.start()
        // This must run before initialize, which reads the base URL when it builds its services.
        System.setProperty(BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun clearSdk() {
        MercadoPagoSDK.clearInstance()
        // Clearing may finish after clearInstance returns, so the test waits here before the
        // server shuts down.
        awaitCleared()
        server.shutdown()
    }

    @Test
    fun initializeAnswersUntilCleared() {
        // Before any initialize, getInstance throws, and an empty key is refused without leaving
        // the SDK initialized.
        assertThrows(SDKNotInitializedException::class.java) { MercadoPagoSDK.getInstance() }
        assertThrows(EmptyPublicKeyException::class.java) {
            MercadoPagoSDK.initialize(context, "", CountryCode.BRAZIL)
        }
        assertFalse(MercadoPagoSDK.isInitialized())

        MercadoPagoSDK.initialize(context, KEY, CountryCode.BRAZIL)
        assertTrue(MercadoPagoSDK.isInitialized())
        // While the SDK is initialized, getInstance keeps returning the same object.
        assertSame(MercadoPagoSDK.getInstance(), MercadoPagoSDK.getInstance())
        assertEquals(KEY, MercadoPagoSDK.getPublicKey())
        assertEquals(CountryCode.BRAZIL, MercadoPagoSDK.getCountryCode())
        assertThrows(SDKAlreadyInitializedException::class.java) {
            MercadoPagoSDK.initialize(context, KEY, CountryCode.CHILE)
        }
        // Takes the first start-up's POST off the queue, so the later startUpTrack reads the
        // second start-up's POST.
        startUpTrack()

        MercadoPagoSDK.clearInstance()
        awaitCleared()
        // Clearing also forgets the public key.
        assertNull(MercadoPagoSDK.getPublicKey())
        // A second start opens the same stored file again.
        MercadoPagoSDK.initialize(context, "OTHER-KEY", CountryCode.CHILE)
        assertEquals(CountryCode.CHILE, MercadoPagoSDK.getCountryCode())
        // MLX rather than CHILE's MLC shows the site id came from the server or the stored file,
        // not from the country mapping.
        assertEquals("MLX", startUpTrack()["application"].asJsonObject["site_id"].asString)
    }

    @Test
    fun siteIdComesFromTheCountryWhenTheApiHasNone() = runBlocking {
        // An empty JSON object has no site_id, so start-up falls back to ARGENTINA's MLA.
        siteIdReply = MockResponse().setBody("{}")
        MercadoPagoSDK.initialize(context, KEY, CountryCode.ARGENTINA)
        assertEquals("MLA", startUpTrack()["application"].asJsonObject["site_id"].asString)

        // DiKoinComponent is the di package's MercadoPagoKoinComponent, imported under another
        // name to tell it apart from the initializer's one.
        val getSiteId = object : DiKoinComponent {}.get<GetSiteIdUseCase>()
        assertEquals("MLA", getSiteId(KEY).first().siteId)
        // A key start-up never saw gets UNKNOWN instead of the country's MLA.
        assertEquals("UNKNOWN", getSiteId("NO-SUCH-KEY").first().siteId)
    }

    @Test
    fun siteIdIsFetchedWithTheKeyAndCached() = runBlocking {
        MercadoPagoSDK.initialize(context, KEY, CountryCode.ARGENTINA)
        // The first request is the site id fetch; !! fails the test if none arrives within 10 s.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("GET", request.method)
        assertEquals("/bricks_api/site_id", request.path)
        assertEquals("Bearer $KEY", request.getHeader("Authorization"))
        startUpTrack()

        val component = object : MercadoPagoKoinComponent {}
        assertEquals("MLX", component.get<GetSiteIdUseCase>()(KEY).first().siteId)
        // FetchSiteIdUseCase goes to the API for OTHER-KEY as well. Afterwards GetSiteIdUseCase
        // answers MLX for that key too, so the fetched value is stored for it.
        assertEquals("MLX", component.get<FetchSiteIdUseCase>()("OTHER-KEY").first().siteId)
        assertEquals("MLX", component.get<GetSiteIdUseCase>()("OTHER-KEY").first().siteId)
    }

    @Test
    fun failingFetchRetriesThreeTimesThenGivesTheCachedSiteId() = runBlocking {
        // Every GET now answers 500, so the site id can only come from the country mapping, PERU
        // to MPE.
        siteIdReply = MockResponse().setResponseCode(500)
        MercadoPagoSDK.initialize(context, KEY, CountryCode.PERU)
        assertEquals("MPE", startUpTrack()["application"].asJsonObject["site_id"].asString)

        // Counting from here leaves out the GETs start-up already sent.
        val before = server.requestCount
        val fetchSiteId = object : MercadoPagoKoinComponent {}.get<FetchSiteIdUseCase>()
        // The fallback gives the cached value once and ends, as a fetch does.
        assertEquals(listOf("MPE"), withTimeout(5_000) { fetchSiteId(KEY).toList() }.map { it.siteId })
        // Four requests: one attempt plus three retries, after which the stored MPE is emitted.
        assertEquals(4, server.requestCount - before)
    }

    @Test
    fun startUpSendsItsMetricOnceTheSiteIdIsKnown() {
        MercadoPagoSDK.initialize(context, KEY, CountryCode.MEXICO)
        val track = startUpTrack()
        assertEquals("/sdk/initializer", track["path"].asString)
        assertEquals("event", track["type"].asString)
        assertEquals("MLX", track["application"].asJsonObject["site_id"].asString)
        val data = track["event_data"].asJsonObject
        assertEquals(KEY, data["public_key"].asString)
        assertEquals(BuildConfig.SdkVersion, data["sdk_version"].asString)
        // There is no error_message key because start-up succeeded and a null field is left out of
        // the JSON.
        assertFalse(data.has("error_message"))
    }

    @Test
    fun bothKoinComponentsUseTheSdksKoin() {
        MercadoPagoSDK.initialize(context, KEY, CountryCode.URUGUAY)
        startUpTrack()
        // Both Koin component interfaces must return the Koin held by the SDK instance, not Koin's
        // global one.
        val koin = MercadoPagoSDK.getInstance().koin
        assertSame(koin, object : DiKoinComponent {}.getKoin())
        assertSame(koin, object : MercadoPagoKoinComponent {}.getKoin())
    }

    /** Waits for the start-up metric, the last step of start-up, and gives its track. */
    private fun startUpTrack(): JsonObject {
        // Skips GETs, such as fetches and retries, until the first POST, which is the analytics
        // upload; a request missing for 10 s fails the test through !!.
        while (true) {
            val request = server.takeRequest(10, TimeUnit.SECONDS)!!
            if (request.method == "POST") {
                val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
                // single() fails the test unless the upload holds exactly one track.
                return body["tracks"].asJsonArray.single().asJsonObject
            }
        }
    }

    private fun awaitCleared() {
        // Polls for up to 5 s, since clearing completes in the background; the assert fails the
        // test if it never does.
        val deadline = System.currentTimeMillis() + 5_000
        while (MercadoPagoSDK.isInitialized() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse(MercadoPagoSDK.isInitialized())
    }

    private companion object {
        const val KEY = "TEST-PUBLIC-KEY"
    }
}
