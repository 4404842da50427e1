/*
 * Koin module holding one OkHttp client, one Retrofit on the given base URL and one
 * SdkInitializationService, each reused for the life of the Koin.
 */
package com.mercadopago.sdk.android.di.services

import com.mercadopago.sdk.android.data.remote.service.SdkInitializationService
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Koin module for the API services: every request carries the access token as a Bearer
 * Authorization header.
 */
fun provideNetworkModule(accessToken: String, baseUrl: String): Module = module {
    single {
        // The interceptor uses header(), which replaces any Authorization already set, so this
        // token is always the one sent; tests see it as Bearer plus the public key.
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer $accessToken")
                        .build()
                )
            }
            .build()
    }
    single {
        // Retrofit rejects a base URL that does not end in a slash; tests pass server.url("/").
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    single<SdkInitializationService> { get<Retrofit>().create(SdkInitializationService::class.java) }
}
