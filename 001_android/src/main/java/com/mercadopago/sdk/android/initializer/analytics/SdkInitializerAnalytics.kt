/*
 * Builds the metric the SDK sends when start-up ends, whether it worked or not. It is an EVENT at
 * /sdk/initializer holding the package name, public key, SDK version and an optional error.
 * @SerializedName fixes the snake_case JSON keys, whatever the Kotlin names.
 */
package com.mercadopago.sdk.android.initializer.analytics

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.mercadopago.sdk.android.BuildConfig
import com.mercadopago.sdk.android.analytics.domain.models.EventData
import com.mercadopago.sdk.android.analytics.domain.models.Metric
import com.mercadopago.sdk.android.analytics.domain.models.TrackType

internal object SdkInitializerAnalytics {
    /**
     * The start-up event; errorMessage is null when the SDK started well.
     */
    fun buildSdkInitializerEvent(
        context: Context,
        publicKey: String,
        errorMessage: String? = null,
    ): Metric = Metric(
        type = TrackType.EVENT,
        path = SDK_INITIALIZER_PATH,
        data = SdkInitializerEventData(context.packageName, publicKey, BuildConfig.SdkVersion, errorMessage),
    )
}

/**
 * Tests compare the sent path with this literal, so the two must change together.
 */
internal const val SDK_INITIALIZER_PATH = "/sdk/initializer"

/**
 * With a default Gson, a null errorMessage leaves error_message out of the JSON, as the start-up
 * test checks.
 */
internal data class SdkInitializerEventData(
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("sdk_version")
    val sdkVersion: String,
    @SerializedName("error_message")
    val errorMessage: String?,
) : EventData
