/*
 * Serializable view details whose JSON uses snake_case keys; each field defaults to an empty
 * string so that missing keys still decode. The private fragment name is serialized as well.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.mirora.android.sdk.model.ViewContext")
data class ViewContext(
    @SerialName("view")
    val viewName: String = "",
    @SerialName("view_activity")
    val activityName: String = "",
    @SerialName("view_fragment")
    private val fragmentName: String = ""
) {
    companion object
}
