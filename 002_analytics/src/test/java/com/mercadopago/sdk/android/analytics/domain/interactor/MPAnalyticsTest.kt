/*
 * Robolectric tests of MPAnalytics against a MockWebServer. Each test points the base URL property
 * at the server, tracks a metric and parses the uploaded JSON. They check a track's fields, how
 * the session id and uid behave over simulated time, that a failed upload is only logged, and how
 * the network type follows the active network's transport.
 */
package com.mercadopago.sdk.android.analytics.domain.interactor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mercadopago.sdk.android.analytics.domain.models.EventData
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.models.TrackType
import com.mercadopago.sdk.android.core.utils.NetworkType
import com.mercadopago.sdk.android.core.utils.checkNetworkType
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class MPAnalyticsTest {

    /**
     * Minimal EventData whose one field shows up under event_data.
     */
    private data class ScreenData(val screen: String) : EventData

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        // This must happen before MPAnalytics.initialize, which reads the base URL when it builds
        // the service.
        System.setProperty(BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun tracksCarryTheMetricUserApplicationAndDevice() {
        val siteId = MutableStateFlow("MLA")
        MPAnalytics.initialize(context, siteId)
        // Changed after initialize to show that each track reads the site id when sent, not when
        // initialized.
        siteId.value = "MLB"

        val view = track(Metric(TrackType.VIEW, "/checkout/screen", ScreenData("card")))
        assertEquals("/checkout/screen", view["path"].asString)
        assertEquals("view", view["type"].asString)
        assertEquals("card", view["event_data"].asJsonObject["screen"].asString)
        val application = view["application"].asJsonObject
        assertEquals("MLB", application["site_id"].asString)
        assertEquals(context.packageName, application["app_name"].asString)
        assertEquals("0.0.1", application["version"].asString)
        val device = view["device"].asJsonObject
        assertEquals("/mobile/android", device["platform"].asString)
        // Compared with whatever the Robolectric network reports, not with a fixed type.
        assertEquals(context.checkNetworkType().text, device["connectivity_type"].asString)
        assertEquals(Build.VERSION.SDK_INT.toString(), device["os_version"].asString)

        val event = track(Metric(TrackType.EVENT, "/checkout/pay"))
        assertEquals("event", event["type"].asString)
        // Two tracks in a row share the whole user object, both session and uid.
        assertEquals(user(view), user(event))
    }

    @Test
    fun sessionLastsWhileTracksComeWithinThirtyMinutesAndUidStaysAcrossStarts() {
        // flowOf emits one value, and each track collects it anew.
        MPAnalytics.initialize(context, flowOf("MLA"))
        val metric = Metric(TrackType.EVENT, "/event")
        val first = user(track(metric))
        // Tracks go out at 0, 20 and 40 minutes, each within 30 minutes of the one before, so all
        // three share one session.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20))
        val second = user(track(metric))
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20))
        // 40 minutes after the first track, 20 after the last one.
        assertEquals(first, user(track(metric)))
        // 31 idle minutes are past the 30-minute timeout, so the session id changes while the
        // stored uid stays.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31))
        val renewed = user(track(metric))
        assertNotEquals(first[SESSION], renewed[SESSION])
        assertEquals(first[UID], renewed[UID])
        assertEquals(first, second)

        // A new initialize builds a repository with no session, yet the uid is read back from
        // SharedPreferences.
        MPAnalytics.initialize(context, flowOf("MLA"))
        assertEquals(first[UID], user(track(metric))[UID])
    }

    @Test
    fun refusedTrackIsLoggedNotThrown() {
        MPAnalytics.initialize(context, flowOf("MLA"))
        // The queued 500 is the reply to the track below.
        server.enqueue(MockResponse().setResponseCode(500))
        MPAnalytics.getInstance().trackMetric(Metric(TrackType.EVENT, "/event"))

        // trackMetric returns before the upload, so the test polls the log for up to 5 s.
        val deadline = System.currentTimeMillis() + 5_000
        while (ShadowLog.getLogsForTag("MPAnalytics").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        // single() also checks that the failure was logged exactly once.
        val log = ShadowLog.getLogsForTag("MPAnalytics").single()
        assertEquals(Log.ERROR, log.type)
        assertTrue(log.throwable is HttpException)
    }

    @Test
    fun connectivityFollowsTheActiveNetworksTransport() {
        // The shadow lets the test set capabilities on the current active network.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivityManager.activeNetwork
        for ((transport, type) in listOf(
            NetworkCapabilities.TRANSPORT_WIFI to NetworkType.WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR to NetworkType.MOBILE,
        )) {
            // Each capabilities object carries one transport, so the loop takes the WIFI branch
            // and then the MOBILE branch.
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(transport)
            shadowOf(connectivityManager).setNetworkCapabilities(network, capabilities)
            assertEquals(type, context.checkNetworkType())
        }
        // With no networks left, there is no active network and the result is NONE.
        shadowOf(connectivityManager).clearAllNetworks()
        assertEquals(NetworkType.NONE, context.checkNetworkType())
    }

    private fun track(metric: Metric): JsonObject {
        // An empty 200 is queued for each upload; takeRequest then waits up to 10 s for the POST.
        server.enqueue(MockResponse())
        MPAnalytics.getInstance().trackMetric(metric)
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/sdk_analytics/tracks", request.path)
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        return body["tracks"].asJsonArray.single().asJsonObject
    }

    /**
     * Flattens user into a map so whole objects can be compared.
     */
    private fun user(track: JsonObject): Map<String, String> =
        track["user"].asJsonObject.entrySet().associate { it.key to it.value.asString }

    private companion object {
        /**
         * Key names of the session id and the uid inside user.
         */
        const val SESSION = "melidata_session_id"
        const val UID = "uid"
    }
}
