/*
 * Supplies a ReviewsSettingListenerRegistry by passing a ReviewsSettingFragment from its provider
 * to ReviewsSettingModule.provideReviewsSettingView. The static provideConverter holds the whole
 * build step, including the null check on the module's result. get() only resolves the fragment
 * before calling it.
 */
package app.di2;

import app.account.ReviewsSettingFragment;
import app.account.ReviewsSettingListenerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConverterFactory implements Factory<ReviewsSettingListenerRegistry> {
   private final ReviewsSettingModule module;

   /**
    * Resolved on each get(), so each registry is built from whichever fragment the provider
    * returns at that call.
    */
   private final Provider<ReviewsSettingFragment> provider;

   public ConverterFactory(ReviewsSettingModule module,
       Provider<ReviewsSettingFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static ConverterFactory create(ReviewsSettingModule module,
       Provider<ReviewsSettingFragment> provider) {
      return new ConverterFactory(module, provider);
   }

   public static ReviewsSettingListenerRegistry provideConverter(ReviewsSettingModule module,
       ReviewsSettingFragment fragment) {
      return Preconditions.<ReviewsSettingListenerRegistry>checkNotNullFromProvides(module.provideReviewsSettingView(fragment));
   }

   @Override
   public ReviewsSettingListenerRegistry get() {
      return provideConverter(module, provider.get());
   }
}
