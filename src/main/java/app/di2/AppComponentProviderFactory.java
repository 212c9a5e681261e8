/*
 * Supplies a ProductDetailController by resolving thirteen dependencies and handing them, with the
 * ProductDetailModule, to provideProductDetailViewModel. On each get() every provider is asked
 * again and the module method is called again, so this class keeps no result between calls. The
 * static create builds the factory from providers. The static provideAppComponent takes already
 * resolved values and does the module call and null check.
 */
package app.di2;

import android.content.res.Resources;
import app.analytics.MixpanelTracker;
import app.api.AppConfigService;
import app.api.MarianaService;
import app.analytics.DispatcherPair;
import app.featureflags.FeatureFlagStore;
import checkout.ActionFlowViewModel;
import checkout.ProductDetailComponents;
import checkout.ProductDetailController;
import checkout.ProductDetailFragment;
import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.persistence.ThemeSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AppComponentProviderFactory implements Factory<ProductDetailController> {
  /**
   * The module whose provideProductDetailViewModel builds the result; the same instance serves
   * every get() call.
   */
  private final ProductDetailModule module;

  private final Provider<AppConfigService> provider;

  private final Provider<MarianaService> provider2;

  private final Provider<ProductDetailFragment> provider3;

  private final Provider<DispatcherPair> provider4;

  private final Provider<Resources> provider5;

  private final Provider<ProductDetailComponents> provider6;

  /**
   * Raw MutableStateFlow, so no element type is checked on the value that reaches the module.
   */
  private final Provider<MutableStateFlow> provider7;

  private final Provider<ActionFlowViewModel> provider8;

  private final Provider<CoroutineScope> provider9;

  private final Provider<ThemeSettings> provider10;

  private final Provider<SettingsHolder> provider11;

  private final Provider<FeatureFlagStore> provider12;

  private final Provider<MixpanelTracker> provider13;

  /**
   * The fields map by position to the module method's parameters. For example, provider goes to
   * AppConfigService, provider3 to the fragment, provider7 to MutableStateFlow, provider9 to CoroutineScope and provider13
   * to the final tracker parameter.
   */
  public AppComponentProviderFactory(ProductDetailModule module,
      Provider<AppConfigService> provider, Provider<MarianaService> provider2,
      Provider<ProductDetailFragment> provider3, Provider<DispatcherPair> provider4,
      Provider<Resources> provider5, Provider<ProductDetailComponents> provider6,
      Provider<MutableStateFlow> provider7, Provider<ActionFlowViewModel> provider8,
      Provider<CoroutineScope> provider9, Provider<ThemeSettings> provider10,
      Provider<SettingsHolder> provider11, Provider<FeatureFlagStore> provider12,
      Provider<MixpanelTracker> provider13) {
    // Only stores the providers; no dependency is resolved until get() runs.
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
    this.provider13 = provider13;
  }

  @Override
  public ProductDetailController get() {
    // The thirteen provider.get() calls run left to right, provider through provider13, before the
    // module is reached; if any of them throws, the module method is never called.
    return provideAppComponent(module, provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get(), provider12.get(), provider13.get());
  }

  public static AppComponentProviderFactory create(ProductDetailModule module,
      Provider<AppConfigService> provider, Provider<MarianaService> provider2,
      Provider<ProductDetailFragment> provider3, Provider<DispatcherPair> provider4,
      Provider<Resources> provider5, Provider<ProductDetailComponents> provider6,
      Provider<MutableStateFlow> provider7, Provider<ActionFlowViewModel> provider8,
      Provider<CoroutineScope> provider9, Provider<ThemeSettings> provider10,
      Provider<SettingsHolder> provider11, Provider<FeatureFlagStore> provider12,
      Provider<MixpanelTracker> provider13) {
    return new AppComponentProviderFactory(module, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13);
  }

  /**
   * Static so a caller that already holds the resolved values can build the controller without
   * wrapping each one in a Provider.
   */
  public static ProductDetailController provideAppComponent(ProductDetailModule instance,
      AppConfigService appConfigService, MarianaService marianaService,
      ProductDetailFragment productDetailView, DispatcherPair app, Resources resources,
      ProductDetailComponents creditCardHolderView, MutableStateFlow onActionListener,
      ActionFlowViewModel actionView, CoroutineScope presenter, ThemeSettings themeSettings,
      SettingsHolder settingsHolder, FeatureFlagStore featureFlagRepository,
      MixpanelTracker mixpanelTracker) {
    // The module receives mixpanelTracker before featureFlagRepository, the reverse of their order
    // in this method's parameter list, so any reordering must keep that mapping; a null from the
    // module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideProductDetailViewModel(appConfigService, marianaService, productDetailView, app, resources, creditCardHolderView, onActionListener, actionView, presenter, themeSettings, settingsHolder, mixpanelTracker, featureFlagRepository));
  }
}
