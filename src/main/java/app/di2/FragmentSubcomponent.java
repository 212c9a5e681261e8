package app.di2;

import dagger.android.AndroidInjector;

/**
 * AndroidInjector whose only addition is a nested Builder that is an AndroidInjector.Factory.
 */
public interface FragmentSubcomponent extends AndroidInjector {
    public interface Builder extends AndroidInjector.Factory { }
}
