package app.di2;

import app.account.ReviewsSettingFragment;
import app.account.ReviewsSettingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConverterFactory implements Factory<ReviewsSettingView> {
   private final ReviewsSettingModule module;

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

   public static ReviewsSettingView provideConverter(ReviewsSettingModule module,
       ReviewsSettingFragment fragment) {
      return Preconditions.<ReviewsSettingView>checkNotNullFromProvides(module.provideReviewsSettingView(fragment));
   }

   @Override
   public ReviewsSettingView get() {
      return provideConverter(module, provider.get());
   }
}
