/*
 * Turns a domain Metric into the network payload for analytics, wrapped as the only track in an
 * AnalyticsRequest. The caller passes the Android context, site, session and user ids. Every other
 * value is filled in here on each call: a fresh random UUID, the current wall-clock time in
 * milliseconds as a string, fixed business, version and platform values, the app's package name,
 * the current connectivity text and the numeric SDK level.
 */
package com.mercadopago.sdk.android.analytics.data.remote.mapper

import android.content.Context
import android.os.Build
import com.mercadopago.sdk.android.analytics.data.remote.models.request.AnalyticsRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.request.ApplicationRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.request.DeviceRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.request.TrackRequest
import com.mercadopago.sdk.android.analytics.data.remote.models.request.UserRequest
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.models.TrackType
import com.mercadopago.sdk.android.core.utils.checkNetworkType
import java.util.Calendar
import java.util.UUID

internal fun Metric.toRequest(
    context: Context,
    siteId: String?,
    sessionId: String,
    uid: String
): AnalyticsRequest {
    return AnalyticsRequest(
        tracks = listOf(
            TrackRequest(
                user = UserRequest(
                    uid = uid,
                    sessionId = sessionId
                ),
                type = when (type) {
                    // The when covers every TrackType constant with no else branch, so adding a
                    // constant without a branch here stops compilation.
                    TrackType.VIEW -> "view"
                    TrackType.EVENT -> "event"
                },
                path = path,
                id = UUID.randomUUID().toString(),
                userTime = Calendar.getInstance().timeInMillis.toString(),
                eventData = data,
                application = ApplicationRequest(
                    business = "mercadopago",
                    siteId = siteId,
                    version = "0.0.1",
                    appName = context.applicationInfo?.packageName ?: "",
                ),
                device = DeviceRequest(
                    platform = "/mobile/android",
                    connectivityType = context.checkNetworkType().text,
                    osVersion = Build.VERSION.SDK_INT.toString()
                )
            )
        )
    )
}
