/*
 * Defines the closed set of screen states that the instructor classes fragment renders. Object
 * states carry no data. Success carries one page of classes and whether a loading row follows it,
 * Message carries snackbar text, and InitialLoading carries the instructor whose first page is
 * requested.
 */
package app.instructor.ui

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.repository.models.PaginatedScheduledClasses

sealed class InstructorAllClassesState {

    /**
     * Runs before each subclass's own init, so every state instance logs its creation twice.
     */
    init {
        AppLogger.logCreated()
    }

    object Init : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }

    /**
     * While this is the current state, the fragment's scroll listener requests no further pages.
     */
    object Loading : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }

    object Error : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }

    data class Success(
        val classesList: PaginatedScheduledClasses,
        val showLoading: Boolean
    ) : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }

    data class Message(
        val message: String
    ) : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }

    data class InitialLoading(
        val instructor: Instructor
    ) : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }

    /**
     * Rendered by redrawing the loaded classes with a bottom spacer in place of the loading row.
     */
    object Finished : InstructorAllClassesState() {
        init {
            AppLogger.logCreated()
        }
    }
}
