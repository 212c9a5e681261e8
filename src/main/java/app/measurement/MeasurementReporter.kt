/*
 * A single-method sink for CustomMeasurementDetails, so a lambda can implement it.
 */
package app.measurement

fun interface MeasurementReporter {
    fun report(details: CustomMeasurementDetails)
}
