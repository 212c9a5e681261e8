/*
 * Uploads a profile image chosen by content URI. The image is decoded at reduced size, re-encoded
 * as JPEG into a cache file, wrapped as a multipart form part and sent through the injected API
 * service. uploadProfileImage drives the steps in this order: decodeSampledBitmap, then
 * getFileExtension and saveBitmapToTempFile, then createImagePart. The returned flow emits Loading
 * first, then a mapped Success or an Error. If decoding or saving fails, it is a single-item Error
 * flow instead.
 */
package com.caldano.gritty.repository

import javax.inject.Inject

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.toAccount
import app.api.MarianaService as ApiService
import app.membership.asApiState
import app.logging.AppLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class ProfileImageRepository @Inject constructor(private val api: ApiService) {

    init {
        AppLogger.logConstruction()
    }

    /**
     * Create a multi-part form data part containing an image
     */
    private fun createImagePart(file: File): MultipartBody.Part {
        AppLogger.logEntry()

        val requestFile = file.asRequestBody("image".toMediaTypeOrNull())

        return MultipartBody.Part.createFormData("profile_image_file", file.name, requestFile)
    }

    private fun saveBitmapToTempFile(bitmap: Bitmap, context: Context, extension: String): File? {
        AppLogger.logEntry()
        try {
            // The name is fixed, so each upload overwrites the previous temp file with the same
            // extension. The extension only names the file; the bytes written below are always
            // JPEG at quality 100.
            val f = File(context.cacheDir, "temp_file.${extension}")
            f.createNewFile()
            val fos = FileOutputStream(f)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            return f
        } catch (e: Exception) {
            AppLogger.error { describeException(e) }
        }

        // A null return tells uploadProfileImage to emit its invalid-file Error.
        return null
    }


    private fun describeException(e: Exception) = "ex=$e"

    /**
     * Get the file extension representing the file type found at imageFileUri
     */
    private fun getFileExtension(imageFileUri: Uri, context: Context): String? {
        AppLogger.logEntry()

        val contentResolver = context.contentResolver
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(imageFileUri))
    }

    /**
     * Decode the image stored at imageFileUri, using the maxDimensionSize to
     * downsample the image as needed.
     */
    private fun decodeSampledBitmap(imageFileUri: Uri, context: Context, maxDimensionSize: Int = 75): Bitmap? {
        AppLogger.logEntry()

        // First up, decode the bounds.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inSampleSize = 6

            // This first pass only fills outWidth and outHeight; no pixels are decoded.
            var inputStream = context.contentResolver.openInputStream(imageFileUri)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()

            var inSampleSize = 1
            // Doubles the sample size while halving once more would keep both sides at or above
            // maxDimensionSize. For example, with 1200x800 and 75: at 8, 800/8/2 = 50 < 75, so the
            // loop stops at 8 and the image decodes near 150x100. If the bounds are unknown (-1),
            // the loop stops at 1.
            while (true) {
                if (options.outWidth / inSampleSize / 2 < maxDimensionSize
                    || options.outHeight / inSampleSize / 2 < maxDimensionSize) break
                inSampleSize *= 2
            }

        val options2 = BitmapFactory.Options()
        options2.inSampleSize = inSampleSize

        // The stream is reopened because the bounds pass has already consumed the first one.
        inputStream = context.contentResolver.openInputStream(imageFileUri)
        val bitmap = BitmapFactory.decodeStream(inputStream, null, options2)
        inputStream?.close()

        return bitmap
    }

    fun uploadProfileImage(imageFileUri: Uri): Flow<ApiState<*>> {
        AppLogger.logEntry()

        val context = GrittyApplication.appContext
        // Decoding uses the default 75-pixel limit.
        val bitmap = decodeSampledBitmap(imageFileUri, context)
        if (null == bitmap) {
            return flow {
                emit ( ApiState.Error<String>( null, throwable = Exception("ex_invalid_file") ))
            }
        }

        // An unrecognised MIME type gives an empty extension, so the file is named "temp_file.".
        val fileExtension = getFileExtension(imageFileUri, context) ?: ""
        val imageTempFile = saveBitmapToTempFile(bitmap, context, fileExtension)
        if (null != imageTempFile) {
            val imagePart = createImagePart(imageTempFile)

            return api.uploadProfileImage(imagePart).map {
                AppLogger.debug { "map: AccountResponse=$it" }

                // Each API response is converted to an account and passed through asApiState.
                ApiState.Success(it.toAccount()).asApiState()
            }.catch { ex ->
                AppLogger.exception(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }.onStart {
                AppLogger.debug { "onStart: emit(ApiState.Loading(null))" }
                emit(ApiState.Loading(null))
            }
        }
        else {
            return flow {
                emit ( ApiState.Error<String>( null, throwable = Exception("ex_invalid_file") ))
            }
        }
    }
}
