/*
 * Context extensions that report whether runtime permissions are granted. hasAnyPermission returns
 * true as soon as one listed permission is granted, and false for an empty array. hasPermission
 * checks a single permission.
 */
package app.activityevents

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun Context.hasAnyPermission(permissions: Array<String>): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }
    }
    return false
}

fun Context.hasPermission(permission: String): Boolean = ContextCompat.checkSelfPermission(
    this,
    permission
) == PackageManager.PERMISSION_GRANTED
