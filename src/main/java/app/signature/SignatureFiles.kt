/*
 * Saves a signature bitmap as a PNG in the app's external pictures directory, deletes it, and
 * produces an ISO timestamp, with an object forwarding to these functions. Save and delete use the
 * same fixed file name, so each save replaces the previous signature.
 */
package app.signature

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import app.analytics.formatIsoDateTime
import app.logging.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.joda.time.DateTime

fun currentTimestamp(): String {
    AppLogger.debug()
    return DateTime.now().formatIsoDateTime()
}

fun Bitmap.saveSignature(context: Context): String {
    AppLogger.debug()
    val storageDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    val imageFile = File(storageDirectory, "MT_signature.png")
    try {
        // use closes the stream even when compress or the write throws.
        FileOutputStream(imageFile).use { stream ->
            compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
    } catch (ex: IOException) {
        // A failed write is only logged; the path below is still returned.
        AppLogger.warn { "problem saving $imageFile, ex=$ex" }
    }
    return imageFile.absolutePath
}

fun deleteSignature(context: Context) {
    AppLogger.debug()
    val storageDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    val imageFile = File(storageDirectory, "MT_signature.png")
    // The boolean result is ignored, so deleting a missing file passes silently.
    imageFile.delete()

}

/** The functions above in the object form the signature sheets call them by. */
object SignatureFiles {
    fun saveSignature(bitmap: Bitmap, context: Context): String = bitmap.saveSignature(context)

    fun deleteSignature(context: Context) = app.signature.deleteSignature(context)

    fun currentTimestamp(): String = app.signature.currentTimestamp()
}
