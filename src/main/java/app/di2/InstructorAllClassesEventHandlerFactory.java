package app.di2;

import app.instructor.ui.EventHandler;
import app.instructor.ui.InstructorAllClassesFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the EventHandler that the module's state-callback method returns for an
 * InstructorAllClassesFragment. The fragment comes from the constructor's provider.
 */
public final class InstructorAllClassesEventHandlerFactory implements x8.e_2 {
    private final InstructorAllClassesModule module;
    private final j_2 provider;

    public InstructorAllClassesEventHandlerFactory(InstructorAllClassesModule instructorAllClassesModule, j_2 provider) {
        this.module = instructorAllClassesModule;
        this.provider = provider;
    }

    public static InstructorAllClassesEventHandlerFactory create(InstructorAllClassesModule instructorAllClassesModule, j_2 provider) {
        return new InstructorAllClassesEventHandlerFactory(instructorAllClassesModule, provider);
    }

    /**
     * Static form for callers that already hold the fragment. get() delegates here.
     */
    public static EventHandler provideEventHandler(InstructorAllClassesModule instructorAllClassesModule, InstructorAllClassesFragment instructorAllClassesFragment) {
        return (EventHandler) i_2.e(instructorAllClassesModule.provideInstructorAllClassesStateCallback(instructorAllClassesFragment));
    }

    @Override
    public EventHandler get() {
        // The provider is asked again on every call, and nothing is cached here.
        return provideEventHandler(this.module, (InstructorAllClassesFragment) this.provider.get());
    }
}
