/*
 * Lets callers pass plain Int flags to PackageManager lookups on any Android version. On API 33
 * and above, each call wraps the flags in the Long-based flag objects those releases provide.
 * Older versions call the Int overloads directly. Package-info lookups also pass their flags
 * through toPackageInfoFlags before wrapping them.
 */
package app.analytics

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import app.logging.AppLogger as XplorLogger
/**
 * Both overloads throw PackageManager.NameNotFoundException when the package is not installed.
 */
fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int): ApplicationInfo {
    XplorLogger.logDebug()
    return if (isApi33OrHigher()) {
        this.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        this.getApplicationInfo(packageName, flags)
    }
}

fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
    XplorLogger.logDebug()
    return if (isApi33OrHigher()) {
        this.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(toPackageInfoFlags(flags)))
    } else {
        this.getPackageInfo(packageName, flags)
    }
}

/**
 * Gives the Long value that PackageInfoFlags.of expects. Zero stays 0L, and an ordinary flag set
 * is widened unchanged.
 */
private fun toPackageInfoFlags(flags: Int): Long {
    XplorLogger.logDebug()
    return if (flags == 0) {
        0L
    } else if (PackageManager.GET_SIGNATURES == (PackageManager.GET_SIGNING_CERTIFICATES or flags)) {
        if (isApi28OrHigher()) {
            PackageManager.GET_SIGNING_CERTIFICATES.toLong()
        } else {
            PackageManager.GET_SIGNATURES.toLong()
        }
    } else {
        flags.toLong()
    }
}

/**
 * VERSION_CODES.P is API 28 and TIRAMISU is API 33; both checks read the SDK level of the device
 * the app is running on.
 */
fun isApi28OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
fun isApi33OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/**
 * Returns an empty list, not null, when no activity matches the intent.
 */
fun PackageManager.queryActivitiesCompat(intent: Intent, flags: Int): MutableList<ResolveInfo> {
    XplorLogger.logDebug()
    return if (isApi33OrHigher()) {
        this.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        this.queryIntentActivities(intent, flags)
    }
}

/**
 * Null when no service matches the intent.
 */
fun PackageManager.resolveServiceCompat(intent: Intent, flags: Int): ResolveInfo? {
    XplorLogger.logDebug()
    return if (isApi33OrHigher()) {
        this.resolveService(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        this.resolveService(intent, flags)
    }
}
