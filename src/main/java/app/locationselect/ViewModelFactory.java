/*
 * Hands out one shared factory through a lazily loaded holder class, while each get or newInstance
 * call builds a new SelectedRegionScroller.
 */
package app.locationselect;

import dagger.internal.Factory;

public final class ViewModelFactory implements Factory {
  public static ViewModelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectedRegionScroller newInstance() {
    return new SelectedRegionScroller();
  }

  @Override
  public SelectedRegionScroller get() {
    return newInstance();
  }

  private static abstract class InstanceHolder {
    static final ViewModelFactory INSTANCE = new ViewModelFactory();
  }
}
