/*
 * Exposes the injected ReviewsSettingFragment as the ReviewsSettingListenerRegistry, so whatever
 * uses the registry talks to that fragment; no Fragment binding is made here.
 */
package app.di2

import app.account.ReviewsSettingFragment
import app.account.ReviewsSettingListenerRegistry
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class ReviewsSettingModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideReviewsSettingView(reviewsSettingFragment: ReviewsSettingFragment): ReviewsSettingListenerRegistry {
        AppLogger.logProvide()
        return reviewsSettingFragment
    }
}
