/*
 * States a tracking consent screen can be sent: idle, loading, content with two section expansion
 * flags, dismissal carrying the tracking choice, a text message and an error-handled marker.
 */
package app.tracking

import app.logging.AppLogger
import com.caldano.gritty.repository.models.TrackingConsentCopy

sealed class TrackingConsentState {
   /**
    * Runs once for each constructed subclass instance.
    */
   init {
       AppLogger.logInit()
   }
    data object Idle: TrackingConsentState()
   data object Loading: TrackingConsentState()
   data class UpdateComponents(
       val trackingConsentCopy: TrackingConsentCopy?,
       val isStrictlyNecessaryExpanded: Boolean = false,
       val isPerformanceTrackingExpanded: Boolean = false,
   ): TrackingConsentState()

   data class DismissBottomSheet(
       val isTrackingEnabled: Boolean
   ) : TrackingConsentState()

   data class Message(val message: String): TrackingConsentState()
   data object ErrorHandled: TrackingConsentState()
}
