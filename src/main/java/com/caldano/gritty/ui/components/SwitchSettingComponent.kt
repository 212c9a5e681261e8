/*
 * Row model for an on/off setting and its label, shown with the payment setting switch layout.
 */
package com.caldano.gritty.ui.components

import app.account.ToggleState
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R

@ComponentLayout(layoutId = R.layout.payment_setting_switch_layout)
data class SwitchSettingComponent(val setting: ToggleState, val label: String) : Component2 {
    init {
        AppLogger.logInit()
    }
    /**
     * The id is the setting's runtime class name, so two settings of the same class share an id.
     */
    override val id: String = setting.javaClass.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logCompare()
        val item = otherComponent as? SwitchSettingComponent
        // Only the enabled flag and the label count as content.
        return item?.setting?.isEnabled == setting.isEnabled && item?.label == label
    }
}
