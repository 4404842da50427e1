/*
 * Turns a flow of Retrofit responses into their bodies, so a failed status reaches the collector
 * as an error.
 */
package com.mercadopago.sdk.android.core.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException
import retrofit2.Response

/**
 * The body of each successful response; a response that is not successful fails the flow with
 * [HttpException].
 */
fun <T> Flow<Response<T>>.mapToFlow(): Flow<T?> = map { response ->
    if (!response.isSuccessful) throw HttpException(response)
    // A successful response such as 204 can still have a null body, hence T?.
    response.body()
}
