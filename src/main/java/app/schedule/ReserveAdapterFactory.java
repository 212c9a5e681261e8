/*
 * A Dagger Factory that gives out a new ReserveState from the no-argument constructor on every
 * get, with one factory instance reached through getInstance.
 */
package app.schedule;

import com.caldano.gritty.ui.reserve.ReserveState;

import dagger.internal.Factory;

public final class ReserveAdapterFactory implements Factory<ReserveState> {

    /**
     * The JVM initializes this holder on the first getInstance call, creating INSTANCE once.
     */
    private static abstract class SingletonHolder {
        static final ReserveAdapterFactory INSTANCE = new ReserveAdapterFactory();
    }

    public static ReserveAdapterFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static ReserveState newInstance() {
        return new ReserveState();
    }

    @Override
    public ReserveState get() {
        return newInstance();
    }
}
