package app.account

import android.net.Uri

/** What the profile photo picker asks of ProfileImageController. */
sealed class ProfileImageAction {
    /** The user picked this image; it is uploaded as the new profile photo. */
    data class ImageSelected(val uri: Uri) : ProfileImageAction()
}
