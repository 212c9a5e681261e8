/*
 * Binds a labelled on/off setting to a SwitchCompat row. Each bind clears the change listener,
 * writes the stored state and then attaches a listener for the new item. When the user toggles the
 * switch, the new value is written into the item's setting object itself, and that same object is
 * sent to the callback.
 */
package ui.viewholders

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.SwitchSettingComponent

class SwitchSettingViewHolder(
    view: View,
    private val switchSettingSender: ResultCallback<Any?>
) : BindingViewHolder<SwitchSettingComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val labelView by lazy { view.findViewById<TextView>(R.id.string) }
    private val switchView by lazy { view.findViewById<SwitchCompat>(R.id.settingSwitch) }

    override fun onBindItem(oldItem: SwitchSettingComponent?, newItem: SwitchSettingComponent) {
        AppLogger.logBind()
        // Detach the listener so that restoring the state does not post an event
        switchView.setOnCheckedChangeListener(null)

        labelView.text = newItem.label
        // Assigning isChecked in code also triggers an attached listener, which is why this
        // assignment follows the detach.
        switchView.isChecked = newItem.setting.isEnabled

        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            onSettingChanged(newItem, buttonView, isChecked)
        }
    }

    private fun onSettingChanged(
        newItem: SwitchSettingComponent,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        AppLogger.logMessage { settingChangeLogMessage(isChecked) }
        // The setting is changed in place before it is sent, so the receiver and any later bind of
        // the same item see the new value.
        newItem.setting.isEnabled = isChecked
        AppLogger.logMessage { settingLogMessage(newItem) }
        switchSettingSender(newItem.setting)
    }

    private fun settingChangeLogMessage(isChecked: Boolean): String {
        return "CHECK: settingSwitch $isChecked"
    }

    private fun settingLogMessage(newItem: SwitchSettingComponent): String {
        return "postEvent current.setting=${newItem.setting}"
    }
}
