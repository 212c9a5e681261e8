/*
 * Hand-assembled dependency graph for the address element flow. addressElementBuilder returns a
 * builder that needs a Context and an addressConfig value; build creates fresh modules and an
 * AddressElementSubcomponentImpl, whose initialize wires every provider in dependency order. The
 * elements, form and application child components each keep a reference to that parent and read
 * its providers through static accessors. DoubleCheck-wrapped providers therefore give all of them
 * one shared instance per parent, while unwrapped ones build a new object on each get. Child
 * builders are handed out through providers, so each get yields a fresh builder.
 */
package app.paymentsheet.injection;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.address.AddressRepository;
import app.addressinput.AddressInputViewModel;
import app.addressinput.AddressNavigatorFactory;
import app.core.injection.AppModule;
import app.core.injection.AppModuleFactory;
import app.core.injection.CoroutineModule;
import app.core.injection.CoroutineModuleFactory;
import app.core.networking.RequestExecutorFactory;
import app.eventreporting.DefaultPaymentMethodReporterFactory;
import app.eventreporting.PaymentMethodReporter;
import app.events.ActivityEventReceiver;
import app.forms.FormInteractor;
import app.forms.injection.FormModule;
import app.forms.injection.FormSubcomponent;
import app.forms.ui.FormController;
import app.providers.AppResourcesFactory;
import app.resources.ResourceRepository;

import com.stripe.android.model.StripeIntent;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

/**
 * Abstract holder whose only public member is addressElementBuilder; every other type here is a
 * private nested implementation.
 */
public abstract class DaggerComponents {
  /**
   * Each call returns a new, empty builder. Its build throws IllegalStateException unless context
   * and addressConfig were set first.
   */
  public static AddressElementSubcomponent.AddressElementSubcomponentBuilder addressElementBuilder() {
    return new AddressElementSubcomponentBuilderImpl();
  }

  /**
   * Root of the graph. It owns every provider and is shared by reference with each child component
   * it creates.
   */
  private static final class AddressElementSubcomponentImpl implements AddressElementSubcomponent {
    /**
     * Cached object from AddressNavigatorFactory. The addressElement result, the elements
     * component and the view model all receive this same instance.
     */
    private Provider configProvider;

    /**
     * Plain anonymous provider, so each get creates a new elements builder.
     */
    private Provider elementsSubcomponentBuilderProvider;

    /**
     * Plain anonymous provider, so each get creates a new application builder.
     */
    private Provider applicationSubcomponentBuilderProvider;

    private Provider appSettingProvider;

    private Provider appLoggerProvider;

    /**
     * Cached coroutine context. The request executor, the reporter and each form's
     * ResourceRepository all read it.
     */
    private Provider workContextProvider;

    /**
     * Not wrapped in DoubleCheck, but its only consumer is the cached reporter provider, so it is
     * called once per parent component.
     */
    private Provider requestExecutorProvider;

    /**
     * InstanceFactory returns exactly the Context that was given to the builder.
     */
    private Provider contextProvider;

    /**
     * InstanceFactory returns exactly the addressConfig value that was given to the builder.
     */
    private Provider addressConfigProvider;

    /**
     * The string derived from the config is computed once and then reused by formProvider.
     */
    private Provider stringProvider;

    private Provider formProvider;

    private Provider reporterProvider;

    private Provider paymentMethodProvider;

    private Provider formSubcomponentBuilderProvider;

    private Provider addressRepositoryProvider;

    private Provider appResourcesProvider;

    /**
     * Self reference handed to child builders; it is always the same object as this.
     */
    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl = this;

    /**
     * Kept as a plain field so child components can read the config directly, without a provider.
     */
    private final com.stripe.android.paymentsheet.addresselement.a_2 addressConfig;

    private final Context context;

    /**
     * Stores the raw inputs first, then initialize builds every provider from them. The three
     * modules are captured only by the factories and are not kept as fields here.
     */
    private AddressElementSubcomponentImpl(CoroutineModule coroutineModule, AppModule appModule,
        AddressModule module, Context context,
        com.stripe.android.paymentsheet.addresselement.a_2 addressConfig) {
      this.addressConfig = addressConfig;
      this.context = context;
      initialize(coroutineModule, appModule, module, context, addressConfig);
    }

    /**
     * Static accessor through which the child components reach this parent's cached config
     * provider.
     */
    static Provider configProvider(AddressElementSubcomponentImpl impl) {
      return impl.configProvider;
    }

    /**
     * Returns the stored self reference, which is the same object as impl.
     */
    static AddressElementSubcomponentImpl addressElementSubcomponentImpl(
        AddressElementSubcomponentImpl impl) {
      return impl.addressElementSubcomponentImpl;
    }

    static Context context(AddressElementSubcomponentImpl impl) {
      return impl.context;
    }

    static Provider formSubcomponentBuilderProvider(AddressElementSubcomponentImpl impl) {
      return impl.formSubcomponentBuilderProvider;
    }

    static Provider paymentMethodProvider(AddressElementSubcomponentImpl impl) {
      return impl.paymentMethodProvider;
    }

    static Provider addressRepositoryProvider(AddressElementSubcomponentImpl impl) {
      return impl.addressRepositoryProvider;
    }

    static Provider appResourcesProvider(AddressElementSubcomponentImpl impl) {
      return impl.appResourcesProvider;
    }

    static Provider workContextProvider(AddressElementSubcomponentImpl impl) {
      return impl.workContextProvider;
    }

    static com.stripe.android.paymentsheet.addresselement.a_2 addressConfig(
        AddressElementSubcomponentImpl impl) {
      return impl.addressConfig;
    }

    /**
     * Order matters here: each factory captures the provider objects it depends on at creation
     * time. If a dependency field were still unassigned at that point, null would be captured and
     * later gets would fail. For example, requestExecutorProvider must come after
     * appLoggerProvider and workContextProvider.
     */
    private void initialize(final CoroutineModule coroutineModule, final AppModule appModule,
        final AddressModule module, final Context context,
        final com.stripe.android.paymentsheet.addresselement.a_2 addressConfig) {
      // DoubleCheck memoises the first get, so every consumer sees a single instance per parent
      // component.
      this.configProvider = DoubleCheck.provider(AddressNavigatorFactory.create());
      // The anonymous builder providers capture the parent rather than its fields, so where they
      // sit in this order does not matter.
      this.elementsSubcomponentBuilderProvider = new Provider() {
        @Override
        public ElementsSubcomponent.ElementsSubcomponentBuilder get() {
          return new ElementsSubcomponentBuilderImpl(
              AddressElementSubcomponentImpl.addressElementSubcomponentImpl(AddressElementSubcomponentImpl.this));
        }
      };
      this.applicationSubcomponentBuilderProvider = new Provider() {
        @Override
        public ApplicationSubcomponent.ApplicationSubcomponentBuilder get() {
          return new ApplicationSubcomponentBuilderImpl(
              AddressElementSubcomponentImpl.addressElementSubcomponentImpl(AddressElementSubcomponentImpl.this));
        }
      };
      this.appSettingProvider = DoubleCheck.provider(AppSettingFactory.create());
      // Depends on appSettingProvider, so the line above must run first.
      this.appLoggerProvider = DoubleCheck.provider(AppModuleFactory.create(appModule, appSettingProvider));
      this.workContextProvider = DoubleCheck.provider(CoroutineModuleFactory.create(coroutineModule));
      // Left uncached; each get builds an executor from the cached logger and work context.
      this.requestExecutorProvider = RequestExecutorFactory.create(appLoggerProvider, workContextProvider);
      // Wraps the builder inputs as providers so the generated factories can consume them.
      this.contextProvider = InstanceFactory.create(context);
      this.addressConfigProvider = InstanceFactory.create(addressConfig);
      // Must precede formProvider, which takes this string provider as an input.
      this.stringProvider = DoubleCheck.provider(AddressStringProvider.create(module, addressConfigProvider));
      this.formProvider = DoubleCheck.provider(FormProvider.create(module, contextProvider, stringProvider));
      // Draws on the executor, the form client and the work context, all of which are assigned
      // above.
      this.reporterProvider = DoubleCheck.provider(DefaultPaymentMethodReporterFactory.create(requestExecutorProvider, formProvider, workContextProvider));
      this.paymentMethodProvider = DoubleCheck.provider(PaymentMethodProvider.create(module, reporterProvider));
      // Like the other anonymous providers, it builds a new form builder on each get, bound to
      // this parent.
      this.formSubcomponentBuilderProvider = new Provider() {
        @Override
        public FormSubcomponent.FormSubcomponentBuilder get() {
          return new FormSubcomponentBuilderImpl(
              AddressElementSubcomponentImpl.addressElementSubcomponentImpl(AddressElementSubcomponentImpl.this));
        }
      };
      // Both are created on the first get and then reused by every child component.
      this.addressRepositoryProvider = DoubleCheck.provider(AddressRepositoryProvider.create(module, contextProvider, addressConfigProvider));
      this.appResourcesProvider = DoubleCheck.provider(AppResourcesFactory.create(contextProvider));
    }

    @Override
    public com.stripe.android.paymentsheet.addresselement.e_2 addressElement() {
      return new com.stripe.android.paymentsheet.addresselement.e_2(
          (com.stripe.android.paymentsheet.addresselement.c_2) configProvider.get(),
          elementsSubcomponentBuilderProvider, applicationSubcomponentBuilderProvider);
    }
  }

  /**
   * Form child component built from the builder's inputs. It keeps the parent so it can reach the
   * cached Resources and work context.
   */
  private static final class FormSubcomponentImpl implements FormSubcomponent {
    private final FormSubcomponentImpl formSubcomponentImpl = this;

    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl;

    private final ActivityEventReceiver activityEventReceiver;

    private final String name;

    private final StripeIntent stripeIntent;

    private final Map values;

    private final Map extraValues;

    private final Set keys;

    private FormSubcomponentImpl(AddressElementSubcomponentImpl addressElementSubcomponentImpl,
        ActivityEventReceiver activityEventReceiver, Map values, Map extraValues, Set keys,
        CoroutineScope scope, StripeIntent stripeIntent, String name) {
      this.addressElementSubcomponentImpl = addressElementSubcomponentImpl;
      this.activityEventReceiver = activityEventReceiver;
      this.name = name;
      this.stripeIntent = stripeIntent;
      this.values = values;
      this.extraValues = extraValues;
      this.keys = keys;
    }

    /**
     * Creates a new ResourceRepository on each call from the parent's cached Resources and work
     * context.
     */
    private ResourceRepository resources() {
      return new ResourceRepository(
          (Resources) AddressElementSubcomponentImpl.appResourcesProvider(addressElementSubcomponentImpl).get(),
          (CoroutineContext) AddressElementSubcomponentImpl.workContextProvider(addressElementSubcomponentImpl).get());
    }

    /**
     * Each formController call builds a new interactor and a new repository. extraValues and the
     * intent may be null, because the builder does not require them.
     */
    private FormInteractor interactor() {
      return FormModule.provideInteractor(resources(), AddressElementSubcomponentImpl.context(addressElementSubcomponentImpl), name, stripeIntent, values, extraValues, keys);
    }

    @Override
    public FormController formController() {
      // Each call returns a new FormController bound to the same event receiver.
      return new FormController(activityEventReceiver, interactor());
    }
  }

  /**
   * View model child component. It combines the builder's Application and Config with the parent's
   * config, cached config object, repository and reporter.
   */
  private static final class ApplicationSubcomponentImpl implements ApplicationSubcomponent {
    private final ApplicationSubcomponentImpl applicationSubcomponentImpl = this;

    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl;

    private final AddressInputViewModel.Config config;

    private final Application application;

    private ApplicationSubcomponentImpl(
        AddressElementSubcomponentImpl addressElementSubcomponentImpl, Application application,
        AddressInputViewModel.Config config) {
      this.addressElementSubcomponentImpl = addressElementSubcomponentImpl;
      this.config = config;
      this.application = application;
    }

    @Override
    public AddressInputViewModel factory() {
      return new AddressInputViewModel(
          AddressElementSubcomponentImpl.addressConfig(addressElementSubcomponentImpl),
          (com.stripe.android.paymentsheet.addresselement.c_2) AddressElementSubcomponentImpl.configProvider(addressElementSubcomponentImpl).get(),
          (AddressRepository) AddressElementSubcomponentImpl.addressRepositoryProvider(addressElementSubcomponentImpl).get(), config,
          (PaymentMethodReporter) AddressElementSubcomponentImpl.paymentMethodProvider(addressElementSubcomponentImpl).get(), application);
    }
  }

  /**
   * Elements child component. It needs only the parent, from which it reads every input.
   */
  private static final class ElementsSubcomponentImpl implements ElementsSubcomponent {
    private final ElementsSubcomponentImpl elementsSubcomponentImpl = this;

    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl;

    private ElementsSubcomponentImpl(AddressElementSubcomponentImpl addressElementSubcomponentImpl) {
      this.addressElementSubcomponentImpl = addressElementSubcomponentImpl;
    }

    @Override
    public com.stripe.android.paymentsheet.addresselement.h_2 elements() {
      return new com.stripe.android.paymentsheet.addresselement.h_2(
          AddressElementSubcomponentImpl.addressConfig(addressElementSubcomponentImpl),
          (com.stripe.android.paymentsheet.addresselement.c_2) AddressElementSubcomponentImpl.configProvider(addressElementSubcomponentImpl).get(),
          (PaymentMethodReporter) AddressElementSubcomponentImpl.paymentMethodProvider(addressElementSubcomponentImpl).get(),
          AddressElementSubcomponentImpl.formSubcomponentBuilderProvider(addressElementSubcomponentImpl));
    }
  }

  /**
   * Collects the form inputs, and every setter returns this for chaining. Five inputs are required
   * at build, while extraValues and the intent are optional and accept null.
   */
  private static final class FormSubcomponentBuilderImpl implements FormSubcomponent.FormSubcomponentBuilder {
    private ActivityEventReceiver activityEventReceiver;

    private Map values;

    private Map extraValues;

    private Set keys;

    private CoroutineScope scope;

    private StripeIntent stripeIntent;

    private String name;

    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl;

    private FormSubcomponentBuilderImpl(
        AddressElementSubcomponentImpl addressElementSubcomponentImpl) {
      this.addressElementSubcomponentImpl = addressElementSubcomponentImpl;
    }

    @Override
    public FormSubcomponent build() {
      // Each check throws IllegalStateException naming the missing type when its setter was never
      // called.
      Preconditions.checkBuilderRequirement(activityEventReceiver, ActivityEventReceiver.class);
      Preconditions.checkBuilderRequirement(values, Map.class);
      Preconditions.checkBuilderRequirement(keys, Set.class);
      Preconditions.checkBuilderRequirement(scope, CoroutineScope.class);
      Preconditions.checkBuilderRequirement(name, String.class);
      return new FormSubcomponentImpl(addressElementSubcomponentImpl, activityEventReceiver, values, extraValues, keys, scope, stripeIntent, name);
    }

    @Override
    public FormSubcomponentBuilderImpl eventReceiver(ActivityEventReceiver activityEventReceiver) {
      // Null is rejected here with NullPointerException, so build only has to detect values that
      // were never set.
      this.activityEventReceiver = Preconditions.checkNotNull(activityEventReceiver);
      return this;
    }

    @Override
    public FormSubcomponentBuilderImpl values(Map values) {
      this.values = Preconditions.checkNotNull(values);
      return this;
    }

    @Override
    public FormSubcomponentBuilderImpl name(String name) {
      this.name = Preconditions.checkNotNull(name);
      return this;
    }

    @Override
    public FormSubcomponentBuilderImpl extraValues(Map extraValues) {
      // No null check, because null is an accepted value for this optional input.
      this.extraValues = extraValues;
      return this;
    }

    @Override
    public FormSubcomponentBuilderImpl stripeIntent(StripeIntent stripeIntent) {
      // Also unchecked, so a null intent reaches FormModule.provideInteractor unchanged.
      this.stripeIntent = stripeIntent;
      return this;
    }

    @Override
    public FormSubcomponentBuilderImpl scope(CoroutineScope scope) {
      this.scope = Preconditions.checkNotNull(scope);
      return this;
    }

    @Override
    public FormSubcomponentBuilderImpl keys(Set keys) {
      this.keys = Preconditions.checkNotNull(keys);
      return this;
    }
  }

  /**
   * Requires both application and config. Calling build twice yields two components that share the
   * same parent.
   */
  private static final class ApplicationSubcomponentBuilderImpl implements ApplicationSubcomponent.ApplicationSubcomponentBuilder {
    private Application application;

    private AddressInputViewModel.Config config;

    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl;

    private ApplicationSubcomponentBuilderImpl(
        AddressElementSubcomponentImpl addressElementSubcomponentImpl) {
      this.addressElementSubcomponentImpl = addressElementSubcomponentImpl;
    }

    @Override
    public ApplicationSubcomponent build() {
      // Throws IllegalStateException when application or config was never set.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(config, AddressInputViewModel.Config.class);
      return new ApplicationSubcomponentImpl(addressElementSubcomponentImpl, application, config);
    }

    @Override
    public ApplicationSubcomponentBuilderImpl application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApplicationSubcomponentBuilderImpl config(AddressInputViewModel.Config config) {
      this.config = Preconditions.checkNotNull(config);
      return this;
    }
  }

  /**
   * Takes no inputs, so build always succeeds and returns a new child component each time.
   */
  private static final class ElementsSubcomponentBuilderImpl implements ElementsSubcomponent.ElementsSubcomponentBuilder {
    private final AddressElementSubcomponentImpl addressElementSubcomponentImpl;

    private ElementsSubcomponentBuilderImpl(
        AddressElementSubcomponentImpl addressElementSubcomponentImpl) {
      this.addressElementSubcomponentImpl = addressElementSubcomponentImpl;
    }

    @Override
    public ElementsSubcomponent build() {
      // The only state passed on is the parent reference.
      return new ElementsSubcomponentImpl(addressElementSubcomponentImpl);
    }
  }

  /**
   * Top-level builder whose build creates fresh CoroutineModule, AppModule and AddressModule
   * instances, so separate builds share no cached objects.
   */
  private static final class AddressElementSubcomponentBuilderImpl implements AddressElementSubcomponent.AddressElementSubcomponentBuilder {
    private Context context;

    private com.stripe.android.paymentsheet.addresselement.a_2 addressConfig;

    @Override
    public AddressElementSubcomponent build() {
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(addressConfig, com.stripe.android.paymentsheet.addresselement.a_2.class);
      // The modules are created here rather than supplied by the caller, so no setter exists for
      // them.
      return new AddressElementSubcomponentImpl(new CoroutineModule(), new AppModule(), new AddressModule(), context, addressConfig);
    }

    @Override
    public AddressElementSubcomponentBuilderImpl context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AddressElementSubcomponentBuilderImpl addressConfig(
        com.stripe.android.paymentsheet.addresselement.a_2 addressConfig) {
      this.addressConfig = Preconditions.checkNotNull(addressConfig);
      return this;
    }
  }
}
