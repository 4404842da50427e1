package com.mercadopago.sdk.android.domain.usecase

import com.mercadopago.sdk.android.domain.model.CountryCode
import com.mercadopago.sdk.android.domain.repository.SdkInitializationRepository
import kotlinx.coroutines.flow.Flow

/**
 * Use case for storing site ID for a country code.
 *
 * @param sdkInitializationRepository The repository for site initialization operations
 */
class SetSiteIdUseCase(
    private val sdkInitializationRepository: SdkInitializationRepository
) {
    /**
     * No validation or fallback: key and country code reach the repository unchanged, and its
     * errors reach the collector.
     */
    operator fun invoke(publicKey: String, countryCode: CountryCode): Flow<Unit> =
        sdkInitializationRepository.setSiteId(publicKey, countryCode)
}
