package app.account;

import app.analytics.MessageChannel;
import app.analytics.PreferencesProvider;

import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new AccountActionHandler from five j_2 fields. Argument order in get() must match
 * newInstance.
 */
public final class AccountActionHandlerFactory implements e_2 {

    private final j_2 navigatorProvider;

    private final j_2 widgetUpdaterProvider;

    private final j_2 tenantConfigRepositoryProvider;

    /**
     * get() casts this field's value to PreferencesProvider.
     */
    private final j_2 preferencesProviderProvider;

    private final j_2 messageChannelProvider;

    public AccountActionHandlerFactory(j_2 navigatorProvider, j_2 widgetUpdaterProvider, j_2 tenantConfigRepositoryProvider, j_2 preferencesProviderProvider, j_2 messageChannelProvider) {
        this.navigatorProvider = navigatorProvider;
        this.widgetUpdaterProvider = widgetUpdaterProvider;
        this.tenantConfigRepositoryProvider = tenantConfigRepositoryProvider;
        this.preferencesProviderProvider = preferencesProviderProvider;
        this.messageChannelProvider = messageChannelProvider;
    }

    /**
     * Same five arguments, in the same order as the constructor.
     */
    public static AccountActionHandlerFactory create(j_2 navigatorProvider, j_2 widgetUpdaterProvider, j_2 tenantConfigRepositoryProvider, j_2 preferencesProviderProvider, j_2 messageChannelProvider) {
        return new AccountActionHandlerFactory(navigatorProvider, widgetUpdaterProvider, tenantConfigRepositoryProvider, preferencesProviderProvider, messageChannelProvider);
    }

    /**
     * Lets callers pass the five dependencies directly, without any j_2 field.
     */
    public static AccountActionHandler newInstance(Navigator navigator, TodayClassWidgetUpdater todayClassWidgetUpdater, TenantConfigRepository tenantConfigRepository, PreferencesProvider preferencesProvider, MessageChannel messageChannel) {
        return new AccountActionHandler(navigator, todayClassWidgetUpdater, tenantConfigRepository, preferencesProvider, messageChannel);
    }

    /**
     * Returns a fresh handler per call. A field yielding the wrong type throws ClassCastException
     * here.
     */
    @Override
    public AccountActionHandler get() {
        return newInstance((Navigator) this.navigatorProvider.get(), (TodayClassWidgetUpdater) this.widgetUpdaterProvider.get(), (TenantConfigRepository) this.tenantConfigRepositoryProvider.get(), (PreferencesProvider) this.preferencesProviderProvider.get(), (MessageChannel) this.messageChannelProvider.get());
    }
}
