/*
 * Lists the closed set of screen states the state machine sends and the dialog renders. Success
 * carries the consent copy to display, and OptInError carries the failure that is mapped into user
 * text.
 */
package app.tracking

import app.logging.AppLogger
import com.caldano.gritty.repository.models.TrackingConsentCopy

sealed class TrackingInformationState {
  data class Success(val trackingConsentCopy: TrackingConsentCopy) : TrackingInformationState() { init { AppLogger.logCreated() } }
  object Loading : TrackingInformationState() { init { AppLogger.logCreated() } }
  object Error : TrackingInformationState() { init { AppLogger.logCreated() } }
  object OptInSuccess : TrackingInformationState() { init { AppLogger.logCreated() } }
  data class OptInError(val error: Throwable)  : TrackingInformationState() { init { AppLogger.logCreated() } }
}
