package app.activityevents

/**
 * Components that can host alert dialogs
 */
interface AlertDialogHost {

    /**
     * Show an alert with the given parameters
     */
    fun showAlert(
        title: String,
        message: String,
        positiveActionButtonText: String,
        onPositiveButtonClicked: (() -> Unit)? = null,
        negativeButtonText: String? = null
    )
}
