/*
 * Shows a studio's address, phone number and email on separate lines. Each line is hidden when its
 * value is null or blank and shown with its text otherwise.
 */
package ui.viewholders

import com.caldano.gritty.R
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.ui.components.StudioDetailsComponent
import android.view.View
import android.widget.TextView

class StudioDetailsViewHolder(view: View) : BindingViewHolder<StudioDetailsComponent>(view) {
    private val addressView: TextView by lazy { view.findViewById<TextView>(R.id.addressView) }
    private val phoneView: TextView by lazy { view.findViewById<TextView>(R.id.phoneView) }
    private val emailView: TextView by lazy { view.findViewById<TextView>(R.id.emailView) }

    override fun onBindItem(previousViewModel: StudioDetailsComponent?, current: StudioDetailsComponent) {
        AppLogger.logBind()

        // Null and blank values, such as "   ", both end in GONE; the old text stays in the view
        // but is not visible.
        current.address?.let {
            if (it.isNotBlank()) {
                addressView.text = current.address
                addressView.visibility = View.VISIBLE
            } else {
                addressView.visibility = View.GONE
            }
        } ?: run {
            addressView.visibility = View.GONE
        }

        // Same rule as the address: text is set and shown only for a non-blank number.
        current.phoneNumber?.let {
            if (it.isNotBlank()) {
                phoneView.text = current.phoneNumber
                phoneView.visibility = View.VISIBLE
            } else {
                phoneView.visibility = View.GONE
            }
        } ?: run {
            phoneView.visibility = View.GONE
        }

        // Same rule again for the email; each of the three fields is checked on its own.
        current.email?.let {
            if (it.isNotBlank()) {
                emailView.text = current.email
                emailView.visibility = View.VISIBLE
            } else {
                emailView.visibility = View.GONE
            }
        } ?: run {
            emailView.visibility = View.GONE
        }
    }
}
