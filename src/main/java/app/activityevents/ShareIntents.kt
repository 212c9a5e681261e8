/*
 * Builds the text for sharing a scheduled class from string resources, then wraps any text in an
 * ACTION_SEND chooser intent. buildShareText picks one of two templates by whether startTime is
 * empty, and adds a spot line only for the PAS layout.
 */
package app.activityevents

import android.content.Intent
import android.content.res.Resources
import app.logging.AppLogger
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.ShareScheduledClass
import com.caldano.gritty.repository.models.Spot

object ShareIntents {
    fun buildShareText(resources: Resources, shareScheduledClass: ShareScheduledClass, spot: Spot? = null): String {
        AppLogger.log()
        // Spot text is added only when the format is PAS and the spot has a non-blank name; a null
        // spot, a blank name or any other format gives "".
        val spotInformation = if (shareScheduledClass.layoutFormat == LayoutFormat.PAS) {
            val spotName = spot?.name
            if (spotName.isNullOrBlank()) {
                ""
            } else {
                resources.getString(com.caldano.gritty.R.string.spot_share_information, spot?.name)
            }
        } else {
            ""
        }
        // An empty startTime selects the template without a time, which takes five arguments
        // instead of six; spotInformation goes into both templates, even when empty.
        val formattedText = if (shareScheduledClass.startTime.isEmpty()) {
            resources.getString(
                com.caldano.gritty.R.string.share_class_no_spot,
                shareScheduledClass.tenantName,
                spotInformation,
                shareScheduledClass.startDate,
                shareScheduledClass.locationName,
                shareScheduledClass.clientUrl
            )
        } else {
            resources.getString(
                com.caldano.gritty.R.string.share_class,
                shareScheduledClass.tenantName,
                shareScheduledClass.startTime,
                spotInformation,
                shareScheduledClass.startDate,
                shareScheduledClass.locationName,
                shareScheduledClass.clientUrl
            )
        }
        return formattedText
    }

    fun createShareIntent(textToShare: String, mimeType: ClipboardMimeType): Intent {
        AppLogger.log()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
        shareIntent.type = mimeType.value
        val chooserIntent = Intent.createChooser(shareIntent, null)
        return chooserIntent
    }

}
