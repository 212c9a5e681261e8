/*
 * Immutable pair of a measurement name and its Long value.
 */
package app.measurement

data class CustomMeasurementDetails(
  val name: String,
  val value: Long,
)
