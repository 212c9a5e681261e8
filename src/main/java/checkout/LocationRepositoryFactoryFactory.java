/*
 * Dagger Factory for LocationRepositoryFactory, which needs no dependencies.
 */
package checkout;

import dagger.internal.Factory;

public final class LocationRepositoryFactoryFactory implements Factory<LocationRepositoryFactory> {
  @Override
  public LocationRepositoryFactory get() {
    return newInstance();
  }

  public static LocationRepositoryFactoryFactory create() {
    // Returns the one shared factory held by InstanceHolder, which is initialized on first access.
    // get() still builds a new LocationRepositoryFactory on every call.
    return InstanceHolder.INSTANCE;
  }

  public static LocationRepositoryFactory newInstance() {
    return new LocationRepositoryFactory();
  }

  private abstract static class InstanceHolder {
    static final LocationRepositoryFactoryFactory INSTANCE = new LocationRepositoryFactoryFactory();
  }
}
