package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Only isActive is required; the page, tab and icon fields may be null.
 */
data class MobileAppTabsResponse(
    @c_2("is_active")
    val isActive: Boolean,
    @c_2("page_name")
    val pageName: String?,
    @c_2("page_url")
    val pageUrl: String?,
    @c_2("tab_name")
    val tabName: String?,
    @c_2("tab_icon_android")
    val icon: String?
) {
    init {
        Logger.log()
    }
}
