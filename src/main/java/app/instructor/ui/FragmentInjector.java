/*
 * Static setters that write collaborators straight into an InstructorBioFragment's fields, one
 * field per method; nothing checks for null, and a second call overwrites the earlier value.
 */
package app.instructor.ui;

import app.analytics.ImageLoader;

import com.caldano.gritty.ui.navigation.Navigator;

import app.analytics.EventAnalytics;

import app.featureflags.FeatureFlagStore;

public abstract class FragmentInjector {
	public static void injectFeatureFlags(InstructorBioFragment instance, FeatureFlagStore featureFlags) {
		instance.features = featureFlags;
	}

	public static void injectEventAnalytics(InstructorBioFragment instance, EventAnalytics eventAnalytics) {
		instance.eventAnalytics = eventAnalytics;
	}

	public static void injectNavigator(InstructorBioFragment instance, Navigator navigator) {
		instance.navigator = navigator;
	}

	/**
	 * Stores the ImageLoader in the field named picassoWrapper.
	 */
	public static void injectPicassoWrapper(InstructorBioFragment instance, ImageLoader picassoWrapper) {
		instance.picassoWrapper = picassoWrapper;
	}
}
