/*
 * Describes one mobile app tab read with Gson: whether it is active, its page name and URL, its
 * tab name and its Android icon. Each construction is logged.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
data class MobileAppTabsResponse(
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("page_name")
    val pageName: String?,
    @SerializedName("page_url")
    val pageUrl: String?,
    @SerializedName("tab_name")
    val tabName: String?,
    @SerializedName("tab_icon_android")
    val icon: String?
) {
    init {
        Logger.log()
    }
}
