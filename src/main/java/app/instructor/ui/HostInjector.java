/*
 * Static setters that write collaborators into an InstructorAllClassesFragment's fields, one per
 * method, with no null check and no guard against being called twice.
 */
package app.instructor.ui;

import app.analytics.EventAnalytics;

import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

public abstract class HostInjector {
	public static void injectComponentFactory(InstructorAllClassesFragment instance, ComponentFactory componentFactory) {
		instance.componentFactory = componentFactory;
	}

	public static void injectAnalytics(InstructorAllClassesFragment instance, EventAnalytics analytics) {
		instance.analytics = analytics;
	}

	/**
	 * The store set here is the type ViewModelFactory builds, and it goes into
	 * instructorAllClassesStateMachine.
	 */
	public static void injectStateMachine(InstructorAllClassesFragment instance, InstructorAllClassesStore stateMachine) {
		instance.instructorAllClassesStateMachine = stateMachine;
	}

	public static void injectNavigator(InstructorAllClassesFragment instance, Navigator navigator) {
		instance.navigator = navigator;
	}
}
