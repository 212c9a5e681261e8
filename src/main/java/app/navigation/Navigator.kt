package app.navigation

/**
 * Keys of the Mirora SDK's reporters in app.di.ServiceLocator.
 */
enum class Navigator {
    ErrorReporterKey,
    CustomLogKey,
    NetworkRequestKey,
    CustomMeasurementKey,
}
