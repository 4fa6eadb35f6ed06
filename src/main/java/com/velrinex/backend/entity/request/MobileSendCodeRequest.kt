/*
 * Serializable request body that carries only the mobile number string.
 */
package com.velrinex.backend.entity.request

import kotlinx.serialization.Serializable

@Serializable
data class MobileSendCodeRequest(val mobile: String)
