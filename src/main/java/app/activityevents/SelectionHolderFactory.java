/*
 * Dagger factory for SelectionHolder, which needs no arguments; one lazily created factory is
 * shared, yet each get builds a separate SelectionHolder.
 */
package app.activityevents;

import dagger.internal.Factory;

public final class SelectionHolderFactory implements Factory<SelectionHolder> {
    public static SelectionHolderFactory instance() {
        return InstanceHolder.INSTANCE;
    }

    public static SelectionHolder newInstance() {
        return new SelectionHolder();
    }

    @Override
    public SelectionHolder get() {
        return newInstance();
    }

    private static abstract class InstanceHolder {
        static final SelectionHolderFactory INSTANCE = new SelectionHolderFactory();
    }
}
