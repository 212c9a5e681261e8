package ui.viewholders

/** Events of LifecycleEventChannel; Initial is delivered each time its lifecycle starts. */
sealed class ChannelEvent {
    object Initial : ChannelEvent()
}
