/*
 * Koin module for start-up data. One IO scope owns one preferences DataStore kept in the app's
 * files dir. The local and remote data sources are built anew on each lookup. The remote one takes
 * SdkInitializationService from the network module.
 */
package com.mercadopago.sdk.android.di.datasource

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.mercadopago.sdk.android.data.local.datasource.SdkInitializationLocalDataSource
import com.mercadopago.sdk.android.data.local.datasource.SdkInitializationLocalDataSourceImpl
import com.mercadopago.sdk.android.data.remote.datasource.SdkInitializationRemoteDataSource
import com.mercadopago.sdk.android.data.remote.datasource.SdkInitializationRemoteDataSourceImpl
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * Koin module for the data sources. The DataStore's scope is cancelled when the Koin closes, so
 * that a later Koin can open the same file.
 */
fun provideDataSourceModule(): Module = module {
    // SupervisorJob keeps one failed DataStore job from cancelling the scope; onClose hands over a
    // nullable instance, hence the safe call.
    single { CoroutineScope(SupervisorJob() + Dispatchers.IO) } onClose { it?.cancel() }
    single {
        // DataStore allows only one active instance per file in a process, so a second Koin needs
        // the cancel above before it can open this file.
        PreferenceDataStoreFactory.create(scope = get<CoroutineScope>()) {
            // The file name is fixed, so every Koin in the process points at the same stored data,
            // which a restarted SDK reads again.
            File(get<Context>().filesDir, "mercadopago_sdk.preferences_pb")
        }
    }
    // MessageDigest is not thread-safe, so each data source gets its own.
    factory<SdkInitializationLocalDataSource> {
        SdkInitializationLocalDataSourceImpl(get(), MessageDigest.getInstance("SHA-256"))
    }
    // Each lookup gets a new remote data source, and all of them share the single
    // SdkInitializationService.
    factory<SdkInitializationRemoteDataSource> { SdkInitializationRemoteDataSourceImpl(get()) }
}
