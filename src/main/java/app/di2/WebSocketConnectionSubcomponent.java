package app.di2;

import dagger.android.AndroidInjector;

/**
 * Injector type for WebSocketConnection, created per instance by Factory.
 */
public interface WebSocketConnectionSubcomponent extends AndroidInjector<WebSocketConnection> {
  interface Factory extends AndroidInjector.Factory<WebSocketConnection> {
  }
}
