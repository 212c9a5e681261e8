/*
 * Builds a Bundle from key-value pairs, storing each value with the put call for its runtime type.
 * It then sets the bundle as the fragment's arguments and returns the same fragment for chaining.
 */
package app.analytics

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R

/**
 * This method is provided to put args into a fragments arg bundle.
 * Usage:
 * RedeemableFragment().putArgs("arg" to "someString")
 */
fun <T : Fragment> T.putArgs(vararg args: Pair<String, Any?>): T {
    AppLogger.trace()
    val bundle: Bundle = EmptyBundles.create()
    for (arg in args) {
        // A null value is skipped, so its key is absent from the bundle.
        arg.second?.let {
            when (it) {
                is String -> bundle.putString(arg.first, it)
                is Int -> bundle.putInt(arg.first, it)
                is Boolean -> bundle.putBoolean(arg.first, it)
                is Parcelable -> bundle.putParcelable(arg.first, it)
                is Long -> bundle.putLong(arg.first, it)
                is Double -> bundle.putDouble(arg.first, it)
                is Float -> bundle.putFloat(arg.first, it)
                else -> {
                    if (it is ArrayList<*>) {
                        // Any ArrayList is stored as a string list, whatever its elements are. The
                        // cast is unchecked.
                        bundle.putStringArrayList(arg.first, it as ArrayList<String>)
                    } else {
                        val exception = IllegalArgumentException("${it.javaClass.name}: $it ${GrittyApplication.appContext.resources.getString(R.string.ex_not_implemented)}")
                        AppLogger.error { "ex=$exception" }
                        throw exception
                    }
                }
            }
        }
    }
    // This replaces any arguments set before.
    arguments = bundle
    return this
}
