/*
 * Stores dependencies into the fields of a ReserveModalFragment. There is one static method per
 * field, and each takes the target fragment plus the value to assign. Every parameter type
 * differs, so a value of a given type fits only one method. The methods read nothing and return
 * nothing, so they may run in any order, and a field keeps its earlier value until its method is
 * called.
 */
package app.schedule;

import app.activityevents.BottomSheetExpander;
import app.activityevents.DeviceMetrics;
import app.analytics.EventAnalytics;
import ui.viewholders.ComponentFactory;
import app.featureflags.FeatureFlagStore;

import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveModalFragment;
import com.caldano.gritty.ui.reserve.ReserveModalViewModel;
import com.caldano.gritty.ui.reserve.ReserveState;

public abstract class BookingFragmentInjector {
    public static void a(ReserveModalFragment instance, BottomSheetExpander param) {
        instance.bottomSheetProxy = param;
    }

    public static void b(ReserveModalFragment instance, ComponentFactory param) {
        instance.componentFactory = param;
    }

    public static void c(ReserveModalFragment instance, EventAnalytics param) {
        instance.eventAnalytics = param;
    }

    /**
     * d stores the FeatureFlagStore in featureFlagManager, the only setter here writing that field.
     */
    public static void d(ReserveModalFragment instance, FeatureFlagStore param) {
        instance.featureFlagManager = param;
    }

    public static void e(ReserveModalFragment instance, Navigator param) {
        instance.navigator = param;
    }

    public static void f(ReserveModalFragment instance, ReserveModalViewModel param) {
        // The ReserveModalViewModel lands in the field named reserveModalStateMachine, so code
        // reading that field gets this exact reference.
        instance.reserveModalStateMachine = param;
    }

    public static void g(ReserveModalFragment instance, DeviceMetrics param) {
        instance.screenMetrics = param;
    }

    public static void h(ReserveModalFragment instance, ReserveState param) {
        // ReserveAdapterFactory.get builds a fresh ReserveState on each call, so whether
        // sharedMemory holds a shared object depends on how the caller scopes the value it passes.
        instance.sharedMemory = param;
    }

    public static void i(ReserveModalFragment instance, TenantConfigRepository param) {
        instance.sharedPrefsRepository = param;
    }
}
