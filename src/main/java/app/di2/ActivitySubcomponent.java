package app.di2;

import androidinject.Injector;

/**
 * Injector whose only addition is a nested Builder that is an Injector.Factory.
 */
public interface ActivitySubcomponent extends Injector {
    public interface Builder extends Injector.Factory { }
}
