/*
 * Gives a policy screen the data-collection consent from the settings repository and the EULA
 * state from a second repository; only the EULA acceptance can be written here.
 */
package com.bravalia.justaminute.viewmodel

import androidx.lifecycle.ViewModel

import com.bravalia.justaminute.repository.EulaRepository
import com.bravalia.justaminute.repository.SettingsRepository

class PolicyViewModel(
    private val settingsRepository: SettingsRepository,
    private val policyRepository: EulaRepository,

): ViewModel() {
    val agreedToDataCollection = settingsRepository.getAgreedToDataCollection()


    val policyStatus = policyRepository.agreedToEula

    fun setPolicyAccepted(accepted: Boolean) {
        policyRepository.setAgreedToEula(accepted)
    }
}
