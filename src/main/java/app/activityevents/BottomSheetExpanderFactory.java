/*
 * Dagger factory for BottomSheetExpander, which needs no arguments; one factory instance is
 * shared, yet each get builds a new expander.
 */
package app.activityevents;

import dagger.internal.Factory;

public final class BottomSheetExpanderFactory implements Factory<BottomSheetExpander> {
    public static BottomSheetExpanderFactory instance() {
        return InstanceHolder.INSTANCE;
    }

    public static BottomSheetExpander newInstance() {
        return new BottomSheetExpander();
    }

    @Override
    public BottomSheetExpander get() {
        return newInstance();
    }

    /**
     * The holder class loads on the first instance() call, so the JVM creates INSTANCE once
     * without explicit locking.
     */
    private static abstract class InstanceHolder {
        static final BottomSheetExpanderFactory INSTANCE = new BottomSheetExpanderFactory();
    }
}
