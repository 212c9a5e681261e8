package handlers

/** An activity that decides itself what the back button does; true when it handled the press. */
interface BackButtonHandler {
    fun handleBackPress(): Boolean
}
