package app.di2;

import ui.base.NavigationLogger;
import com.caldano.gritty.ui.navigation.Navigator;
import app.logging.AppLogger;
public final class NavigationModule {
    public NavigationModule() {
        AppLogger.INSTANCE.log();
    }

    /**
     * Fixed log text for provideNavigator, which passes it as a lambda.
     */
    private static final String navigatorLogMessage() {
        return "NoOpNavigator";
    }

    /**
     * Logs, then returns a new NavigationLogger on every call.
     */
    public final Navigator provideNavigator() {
        // Mask 1 defaults only the first optional parameter; the message supplier is passed.
        AppLogger.INSTANCE.log(() -> navigatorLogMessage());
        return new NavigationLogger();
    }
}
