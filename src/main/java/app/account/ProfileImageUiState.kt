/*
 * UI states for a profile image upload: loading, success, or an error carrying a message.
 */
package app.account

sealed class ProfileImageUiState {
    object LoadingState : ProfileImageUiState()

    object SuccessState : ProfileImageUiState()

    data class ErrorState(val errorMsg: String) : ProfileImageUiState()
}
