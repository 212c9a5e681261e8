/*
 * Loads an instructor's scheduled classes page by page and turns each repository state into an
 * InstructorAllClassesState passed to the injected EventHandler. Callers either call loadClasses
 * with the next page number or dispatch an InitialLoading action; both paths end in fetchClasses.
 * There, the repository flow is collected in the injected scope and mapped to loading, success,
 * finished or error states. The repository's pages value is shared state, read both before
 * fetching and on each success.
 */
package app.instructor.ui

import javax.inject.Inject

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.addDaysToDate
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.QueueEvent
import com.caldano.gritty.repository.models.Instructor
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.AppLogger as Logger
class InstructorAllClassesStore @Inject constructor(
    private val dispatcher: DispatcherPair,
    private val classRepository: QueueEvent,
    private val stateCallback: EventHandler,
    private val coroutineScope: CoroutineScope,
) {
    init {
        // Runs once per store, before any load can start.
        Logger.reset()
    }

    /**
     * Fetches only while the page is within the repository's known page count. For example, with
     * pages = 3, page 3 fetches, but page 4 reports Finished without making a request.
     */
    fun loadClasses(instructor: Instructor, page: Int) {
        Logger.debug { "page=$page, totalPages=${classRepository.pages}" }
        if (classRepository.pages >= page) {
            fetchClasses(instructor, page)
        } else {
            stateCallback.handle(InstructorAllClassesState.Finished)
        }
    }

    fun dispatchAction(action: InstructorAllClassesState, page: Int) {
        Logger.debug { "action=$action" }
        // Only an InitialLoading action starts a fetch, using the instructor it carries; any other
        // state is logged as a warning and otherwise ignored.
        when (action) {
            is InstructorAllClassesState.InitialLoading -> {
                Logger.info{ "InstructorAllClassesState.Loading" }
                fetchClasses(action.instructor, page)
            }
            else -> {
                Logger.warn{ "unexpected action=$action" }
            }
        }
    }

    private fun fetchClasses(instructor: Instructor, page: Int) {
        Logger.debug()
        val list = listOf(instructor)
        val startDate = Calendar.getInstance().time
        // The window runs from now to 36,500 days ahead (100 × 365), with this one instructor as
        // the only filter and the other filter arguments empty or null.
        val endDate = addDaysToDate(startDate, 100 * 365)
        classRepository.getScheduledClasses(
            startDate,
            endDate,
            emptyList(),
            null,
            emptyList(),
            list,
            emptyList(),
            page
        )
            .onEach { state ->
                when (state) {
                    is ApiState.Loading -> {
                        Logger.info { "ApiState.Loading" }
                        if (page == 1) {
                            stateCallback.handle(InstructorAllClassesState.InitialLoading(instructor))
                        } else {
                            stateCallback.handle(InstructorAllClassesState.Loading)
                        }
                    }
                    is ApiState.Success -> {
                        Logger.info { "ApiState.Success -> page = $page, totalPages = ${classRepository.pages}" }
                        // Success needs a nonzero page count, a non-empty class list and a page
                        // within range. Its flag is false only on the last page, for example page
                        // 3 of 3. An empty page or a zero count yields Finished.
                        stateCallback.handle(if (classRepository.pages != 0 && state.model.scheduledClasses.isNotEmpty() && page <= classRepository.pages) {
                            Logger.info { "stateCallback.state = InstructorAllClasses.Success" }
                            InstructorAllClassesState.Success(
                                state.model,
                                page != classRepository.pages
                            )
                        } else {
                            Logger.info { "stateCallback.state = InstructorAllClasses.Finished" }
                            InstructorAllClassesState.Finished
                        })
                    }
                    is ApiState.Error -> {
                        Logger.info { "ApiState.Error" }
                        // Error is sent before the mapped Message, so the handler sees the failure
                        // state first.
                        stateCallback.handle(InstructorAllClassesState.Error)
                        stateCallback.handle(
                            InstructorAllClassesState.Message(
                                ErrorMapper.map(
                                    state.throwable
                                )
                            )
                        )
                    }
                }
            }.flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

}
