/*
 * Assigns dependencies into the fields of a HomeFragment, with one static method per field, each
 * taking the fragment and the value to store. The methods do not depend on each other and can run
 * in any order. A field stays unset until its method is called, so all of them must run before the
 * fragment uses those fields. No method checks for null, and each stores the reference it is
 * given.
 */
package com.caldano.gritty.ui.home;

import app.activityevents.PaymentSession;
import app.activityevents.ResultCallback;
import app.analytics.MixpanelTracker;
import app.featureflags.FeatureFlagStore;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.persistence.SettingsStore;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.room.AppDatabase;
import com.caldano.gritty.ui.navigation.Navigator;

import dagger.android.DispatchingAndroidInjector;

import ui.viewholders.ComponentFactory;

public abstract class HomeMembersInjector {
  /**
   * The field each method sets is the one assigned in its body; here the PaymentSession goes into
   * advertisementClickEventReceiver.
   */
  public static void injectDispatcher(HomeFragment instance,
      PaymentSession advertisementClickEventReceiver) {
    instance.advertisementClickEventReceiver = advertisementClickEventReceiver;
  }

  public static void injectEventBus(HomeFragment instance,
      DispatchingAndroidInjector childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }

  public static void injectAnalytics(HomeFragment instance, ComponentFactory componentFactory) {
    instance.componentFactory = componentFactory;
  }

  public static void injectClassRepository(HomeFragment instance,
      FeatureFlagStore featureFlagManager) {
    instance.featureFlagManager = featureFlagManager;
  }

  public static void injectGson(HomeFragment instance, SettingsStore fifthTabPersistence) {
    instance.fifthTabPersistence = fifthTabPersistence;
  }

  /**
   * geoCheckInEventSender, loadingEventSender and queueEventSender all take a ResultCallback, so
   * the type cannot tell them apart. The caller must pass the matching instance to
   * injectSessionStore, injectFlags and injectSecondaryStore respectively.
   */
  public static void injectSessionStore(HomeFragment instance,
      ResultCallback geoCheckInEventSender) {
    instance.geoCheckInEventSender = geoCheckInEventSender;
  }

  public static void injectSettings(HomeFragment instance, HomePresenter homeStateMachine) {
    instance.homeStateMachine = homeStateMachine;
  }

  public static void injectFlags(HomeFragment instance, ResultCallback loadingEventSender) {
    instance.loadingEventSender = loadingEventSender;
  }

  /**
   * The SettingsHolder argument is stored in the marianaSettings field.
   */
  public static void injectPreferences(HomeFragment instance, SettingsHolder appSettings) {
    instance.marianaSettings = appSettings;
  }

  public static void injectDialogProvider(HomeFragment instance,
      MixpanelTracker mixpanelAPIWrapper) {
    instance.mixpanelAPIWrapper = mixpanelAPIWrapper;
  }

  public static void injectNavigator(HomeFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectSecondaryStore(HomeFragment instance, ResultCallback queueEventSender) {
    instance.queueEventSender = queueEventSender;
  }

  public static void injectDatabase(HomeFragment instance, AppDatabase roomDatabase) {
    instance.roomDatabase = roomDatabase;
  }

  public static void injectBookingCache(HomeFragment instance, TenantConfigRepository repository) {
    instance.repository = repository;
  }

  public static void injectCache(HomeFragment instance, ThemeSettings themePersistence) {
    instance.themePersistence = themePersistence;
  }
}
