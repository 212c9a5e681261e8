/*
 * Static setters that write a ResultCallback, an ActivityBackHandler and a Navigator into fields
 * of a ReserveFlowActivity. Each is a single assignment, so calls may come in any order and a
 * later call overwrites an earlier one.
 */
package app.schedule;

import app.activityevents.ResultCallback;

import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveFlowActivity;

import ui.base.ActivityBackHandler;

public abstract class ReserveFlowInjector {
    public static void injectSettings(ReserveFlowActivity instance, ResultCallback settings) {
        instance.activityEventSender = settings;
    }

    public static void injectDialogs(ReserveFlowActivity instance, ActivityBackHandler dialogs) {
        instance.backHandler = dialogs;
    }

    public static void injectRouter(ReserveFlowActivity instance, Navigator router) {
        instance.navigator = router;
    }
}
