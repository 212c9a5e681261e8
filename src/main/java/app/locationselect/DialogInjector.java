/*
 * Assigns three collaborators to distinct fields of a ProfileImageFragment in this package. Each
 * method is a bare field write with no null check, so the call order is free.
 */
package app.locationselect;

import app.account.ProfileImageController;
import app.activityevents.InitializingViewModel;
import app.activityevents.ResultCallback;

public abstract class DialogInjector {
  public static void injectSession(ProfileImageFragment instance, ResultCallback session) {
    instance.messageEventSender = session;
  }

  public static void injectRepository(ProfileImageFragment instance, InitializingViewModel repository) {
    instance.refreshEventRelay = repository;
  }

  public static void injectLayout(ProfileImageFragment instance, ProfileImageController layout) {
    instance.stateMachine = layout;
  }
}
