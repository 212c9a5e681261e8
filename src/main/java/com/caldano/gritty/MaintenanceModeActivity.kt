package com.caldano.gritty

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.logging.AppLogger

/**
 * Blocking screen shown while the backend is down for maintenance (AppNavigator.startMaintenanceMode
 * starts it on a cleared task). Its one action starts the app again from its launcher, which loads
 * the configuration anew.
 */
class MaintenanceModeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance_mode)

        findViewById<Button>(R.id.maintenance_retry).setOnClickListener {
            AppLogger.debug { "CLICK: retry, restart from the launcher" }
            packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            finish()
        }
    }
}
