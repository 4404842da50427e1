/*
 * Kind of a track; tests see it in the sent JSON as lowercase view or event.
 */
package com.mercadopago.sdk.android.analytics.domain.models

/**
 * The kind of track: a screen view or an event.
 */
enum class TrackType {
    VIEW,
    EVENT,
}
