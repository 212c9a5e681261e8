/*
 * Reports a fixed current version and checks a version string against a set of two; a null or
 * unlisted string gives false.
 */
package app.payments.sdk

class SdkVersion {
    private companion object {
        private val supportedVersions = setOf(
            "2.2.0",
            "2.1.0"
        )
    }

    fun isSupportedVersion(version: String?): Boolean {
        return supportedVersions.contains(version)
    }

    fun getVersion(): String {
        return "2.2.0"
    }
}
