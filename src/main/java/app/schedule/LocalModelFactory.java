/*
 * Dagger factory with no inputs: there is one shared factory instance, but create() and get()
 * return a new ScheduleFilterComponents on each call.
 */
package app.schedule;

import dagger.internal.Factory;

public final class LocalModelFactory implements Factory {

    // Holds the shared factory instance.
    private static abstract class SingletonHolder {
        /**
         * Built once, when instance() first touches SingletonHolder.
         */
        static final LocalModelFactory INSTANCE = new LocalModelFactory();
    }

    public static LocalModelFactory instance() {
        return SingletonHolder.INSTANCE;
    }

    public static ScheduleFilterComponents create() {
        return new ScheduleFilterComponents();
    }

    @Override
    public ScheduleFilterComponents get() {
        return create();
    }
}
