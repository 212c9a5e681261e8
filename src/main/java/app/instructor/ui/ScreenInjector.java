/*
 * Static setters that place EventAnalytics and a Navigator into an InstructorProfileFragment's
 * fields; each write replaces whatever was there.
 */
package app.instructor.ui;

import app.analytics.EventAnalytics;

import com.caldano.gritty.ui.navigation.Navigator;

public abstract class ScreenInjector {
	public static void injectEventAnalytics(InstructorProfileFragment instance, EventAnalytics eventAnalytics) {
		instance.eventAnalytics = eventAnalytics;
	}

	public static void injectNavigator(InstructorProfileFragment instance, Navigator navigator) {
		instance.navigator = navigator;
	}
}
