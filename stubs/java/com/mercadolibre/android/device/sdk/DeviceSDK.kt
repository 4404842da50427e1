// Stand-in for the maker's device SDK, which no registry serves: it lets the SDK's start-up run
// and collects nothing about the device.
package com.mercadolibre.android.device.sdk

import android.content.Context

class DeviceSDK private constructor() {

    fun execute(context: Context) = Unit

    companion object {
        private val instance = DeviceSDK()

        fun getInstance(): DeviceSDK = instance
    }
}
