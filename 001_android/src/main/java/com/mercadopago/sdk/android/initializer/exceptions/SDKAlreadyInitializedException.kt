/*
 * Thrown by initialize when it is called again before clearInstance.
 */
package com.mercadopago.sdk.android.initializer.exceptions

class SDKAlreadyInitializedException : IllegalStateException("The SDK is already initialized")
