package app.analytics

import android.content.Context
import android.widget.ImageView
import app.logging.AppLogger
import com.caldano.gritty.GrittyApplication
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/***
 *               PICASSO
 * THIS CLASS    ❯ - This class is a simple wrapper for picasso's load and cancel
 *                    and return picasso's Request Creator.
 */
class ImageLoader {
    private val picasso: Picasso

    init {
        AppLogger.created()
        val context: Context = GrittyApplication.appContext
        // One Picasso instance per ImageLoader, built from the application context rather than an
        // activity.
        picasso = Picasso.Builder(context).build()
    }

    /**
     * This method is necessary to call if the image loader is being used from within a recycler view.
     * Since it is possible that a view holder may have an image loading while it is being recycled, it is
     * recommended to call this method before rendering.
     */
    fun cancelRequest(imageView: ImageView) {
        AppLogger.trace()
        // Under Espresso or Robolectric nothing is cancelled. createRequest never starts a load
        // there either.
        if (!GrittyApplication.isEspressoPresent && GrittyApplication.isRobolectric.not()) picasso.cancelRequest(imageView)
    }

    /**
     * This method returns an instance of Picasso's [RequestCreator] given an image url that can then be configured based on caller needs.
     *
     * Typical usage:
     *      imageLoader.createRequest(imageUrl)
     *      ?.resize(500, 500)
     *      ?.centerCrop()
     *      ?.placeholder(missingImagePlaceholder)
     *      ?.into(imageView)
     */
    fun createRequest(image: String): RequestCreator? {
        AppLogger.trace { "image=$image" }
        // Under Espresso or Robolectric this returns null, so callers must chain with safe calls
        // and no image is loaded in those runs.
        return if (!GrittyApplication.isEspressoPresent && GrittyApplication.isRobolectric.not()) picasso.load(image)
        else null
    }
}
