/*
 * Thrown by initialize when the public key is empty, as tests check.
 */
package com.mercadopago.sdk.android.initializer.exceptions

class EmptyPublicKeyException : IllegalArgumentException("The public key cannot be empty")
