// Stands in for Google Play services' fused location provider, which this device (Robolectric)
// does not have. LocationServices hands the app a client whose getCurrentLocation answers with the
// device's last known place in Android's LocationManager (the start's location step,
// Device.setLocation), or with no place when none is set. Registered in robolectric.properties.
package stubs.launcher

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class FusedLocationStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                if (method.name != "getCurrentLocation") throw UnsupportedOperationException(method.name)
                val locationManager = context.getSystemService(LocationManager::class.java)
                Tasks.forResult<Location?>(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
            } as FusedLocationProviderClient
    }
}
