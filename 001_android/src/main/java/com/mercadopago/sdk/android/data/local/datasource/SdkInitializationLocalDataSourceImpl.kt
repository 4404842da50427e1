/*
 * Stores a site id per public key in a preferences DataStore, keyed by a hex digest of the public
 * key rather than the key itself. Reads return a flow that emits again whenever the store changes,
 * and writes happen only once their flow is collected.
 */
package com.mercadopago.sdk.android.data.local.datasource

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.mercadopago.sdk.android.domain.model.SiteId
import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Gives two lowercase hex digits per byte; for example, 10 becomes 0a and -1 becomes ff.
 */
const val FORMAT_MODE = "%02x"

internal class SdkInitializationLocalDataSourceImpl(
    private val dataStore: DataStore<Preferences>,
    private val messageDigest: MessageDigest
) : SdkInitializationLocalDataSource {

    override fun getSiteId(publicKey: String): Flow<SiteId> {
        return dataStore.data.map {
            it[stringPreferencesKey(publicKey.hashKey())] ?: ""
        }.map { SiteId(it) }
    }

    override fun setSiteId(publicKey: String, siteId: SiteId): Flow<Unit> = flow {
        val key = publicKey.hashKey()
        dataStore.edit {
            it[stringPreferencesKey(key)] = siteId.siteId
        }
        // Emitted only after the edit has finished, so a collector sees the write as complete.
        emit(Unit)
    }

    // Hex-encoded digest of the string, used as the preferences key.
    fun String.hashKey(): String {
        return messageDigest.digest(toByteArray())
            .joinToString("") { FORMAT_MODE.format(it) }
    }
}
