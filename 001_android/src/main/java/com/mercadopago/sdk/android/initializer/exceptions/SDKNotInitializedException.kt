/*
 * Thrown by getInstance before the SDK has been initialized.
 */
package com.mercadopago.sdk.android.initializer.exceptions

class SDKNotInitializedException : IllegalStateException("The SDK is not initialized")
