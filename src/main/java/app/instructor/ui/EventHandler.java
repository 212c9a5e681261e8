/*
 * Callback that takes an InstructorAllClassesState; ViewModelFactory hands one to each
 * InstructorAllClassesStore.
 */
package app.instructor.ui;

public interface EventHandler {
	void handle(InstructorAllClassesState state);
}
