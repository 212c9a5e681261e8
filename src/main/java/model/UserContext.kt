/*
 * Holds a user's identity and string metadata for serialization under snake_case keys.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to empty, so missing keys still decode.
 */
@Serializable
@SerialName("com.mirora.android.sdk.model.UserContext")
data class UserContext(
    @SerialName("user_id") val userId: String = "",
    @SerialName("user_name") val username: String = "",
    @SerialName("user_email") val email: String = "",
    @SerialName("user_metadata") val metadata: Map<String, String> = emptyMap()
)
