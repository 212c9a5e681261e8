package app.di2;

import dagger.android.AndroidInjector;

/**
 * Declares no members of its own, and its nested builder only extends AndroidInjector.Factory.
 */
public interface ViewSubcomponent extends AndroidInjector {
    interface ViewSubcomponentBuilder extends AndroidInjector.Factory {
    }
}
