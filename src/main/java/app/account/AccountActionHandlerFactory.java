/*
 * Supplies AccountActionHandler instances from five Provider fields: navigator, widget updater,
 * tenant config repository, preferences provider and message channel. get() resolves each Provider
 * anew on every call and forwards the cast values to newInstance, so each call constructs a fresh
 * handler while the Providers themselves are reused.
 */
package app.account;

import app.analytics.MessageChannel;
import app.analytics.PreferencesProvider;

import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new AccountActionHandler from five Provider fields. Argument order in get() must match
 * newInstance.
 */
public final class AccountActionHandlerFactory implements Factory {

    /**
     * Each field is final and set once by the constructor, so a factory always draws from the same
     * five Providers.
     */
    private final Provider navigatorProvider;

    private final Provider widgetUpdaterProvider;

    private final Provider tenantConfigRepositoryProvider;

    private final Provider preferencesProviderProvider;

    private final Provider messageChannelProvider;

    public AccountActionHandlerFactory(Provider navigatorProvider, Provider widgetUpdaterProvider, Provider tenantConfigRepositoryProvider, Provider preferencesProviderProvider, Provider messageChannelProvider) {
        this.navigatorProvider = navigatorProvider;
        this.widgetUpdaterProvider = widgetUpdaterProvider;
        this.tenantConfigRepositoryProvider = tenantConfigRepositoryProvider;
        this.preferencesProviderProvider = preferencesProviderProvider;
        this.messageChannelProvider = messageChannelProvider;
    }

    /**
     * Equivalent to the constructor; because all five parameters are untyped Provider, passing
     * them in the wrong order compiles and only fails, with ClassCastException, when get() runs.
     */
    public static AccountActionHandlerFactory create(Provider navigatorProvider, Provider widgetUpdaterProvider, Provider tenantConfigRepositoryProvider, Provider preferencesProviderProvider, Provider messageChannelProvider) {
        return new AccountActionHandlerFactory(navigatorProvider, widgetUpdaterProvider, tenantConfigRepositoryProvider, preferencesProviderProvider, messageChannelProvider);
    }

    /**
     * Lets callers pass the five dependencies directly, without any Provider field.
     */
    public static AccountActionHandler newInstance(Navigator navigator, TodayClassWidgetUpdater todayClassWidgetUpdater, TenantConfigRepository tenantConfigRepository, PreferencesProvider preferencesProvider, MessageChannel messageChannel) {
        return new AccountActionHandler(navigator, todayClassWidgetUpdater, tenantConfigRepository, preferencesProvider, messageChannel);
    }

    @Override
    public AccountActionHandler get() {
        // The five Provider.get calls run left to right in field order; any cast failure aborts
        // before the AccountActionHandler constructor is reached, so no partly built handler is
        // returned.
        return newInstance((Navigator) this.navigatorProvider.get(), (TodayClassWidgetUpdater) this.widgetUpdaterProvider.get(), (TenantConfigRepository) this.tenantConfigRepositoryProvider.get(), (PreferencesProvider) this.preferencesProviderProvider.get(), (MessageChannel) this.messageChannelProvider.get());
    }
}
