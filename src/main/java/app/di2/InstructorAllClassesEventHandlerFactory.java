/*
 * Obtains an EventHandler by passing an InstructorAllClassesFragment to
 * InstructorAllClassesModule's state-callback method. get() pulls the fragment from the provider
 * on each call and delegates to the static method. That method throws NullPointerException if the
 * module returns null.
 */
package app.di2;

import app.instructor.ui.EventHandler;
import app.instructor.ui.InstructorAllClassesFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InstructorAllClassesEventHandlerFactory implements dagger.internal.Factory {
    private final InstructorAllClassesModule module;
    /**
     * Must yield an InstructorAllClassesFragment. get() casts its value without a check, so a
     * value of another type fails with ClassCastException.
     */
    private final Provider provider;

    public InstructorAllClassesEventHandlerFactory(InstructorAllClassesModule instructorAllClassesModule, Provider provider) {
        this.module = instructorAllClassesModule;
        this.provider = provider;
    }

    public static InstructorAllClassesEventHandlerFactory create(InstructorAllClassesModule instructorAllClassesModule, Provider provider) {
        return new InstructorAllClassesEventHandlerFactory(instructorAllClassesModule, provider);
    }

    public static EventHandler provideEventHandler(InstructorAllClassesModule instructorAllClassesModule, InstructorAllClassesFragment instructorAllClassesFragment) {
        return (EventHandler) Preconditions.checkNotNullFromProvides(instructorAllClassesModule.provideInstructorAllClassesStateCallback(instructorAllClassesFragment));
    }

    @Override
    public EventHandler get() {
        return provideEventHandler(this.module, (InstructorAllClassesFragment) this.provider.get());
    }
}
