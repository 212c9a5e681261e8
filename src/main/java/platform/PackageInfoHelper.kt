/*
 * Adds a Context extension that returns this app's package info with no flags, or null when the
 * lookup throws.
 */
package platform

import android.content.Context
import android.content.pm.PackageInfo

object PackageInfoHelper {
  @Suppress("DEPRECATION")
  fun Context.getPackageInfo2(): PackageInfo? {
    return runCatching {
      packageManager.getPackageInfo(packageName, 0)
    }.getOrNull()
  }
}
