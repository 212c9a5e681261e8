/*
 * Returns the app's no-backup files directory as the WorkManager directory.
 */
package work.core

import android.content.Context
import java.io.File

object NoBackupDirProvider {
    fun getWorkManagerDir(context: Context): File = context.noBackupFilesDir
}
