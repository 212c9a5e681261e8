/*
 * Dagger factory that creates a new EmailValidator on every get. create returns one shared factory
 * kept in a nested holder class.
 */
package app.analytics;

import dagger.internal.Factory;

public final class SettingsProvider implements Factory<EmailValidator> {
  @Override
  public EmailValidator get() {
    return newInstance();
  }

  public static SettingsProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmailValidator newInstance() {
    return new EmailValidator();
  }

  private abstract static class InstanceHolder {
    static final SettingsProvider INSTANCE = new SettingsProvider();
  }
}
