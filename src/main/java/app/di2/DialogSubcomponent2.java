package app.di2;

import dagger.android.AndroidInjector;

/**
 * Declares no members of its own, and its nested builder only extends AndroidInjector.Factory.
 */
public interface DialogSubcomponent2 extends AndroidInjector {
    interface DialogSubcomponentBuilder extends AndroidInjector.Factory {
    }
}
