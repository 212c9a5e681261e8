package app.common

/**
 * The host framework the Mirora SDK runs in; a native Android app is [Default].
 */
sealed class Framework {
    object Default : Framework()
}
