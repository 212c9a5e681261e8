package com.caldano.gritty.repository

import dates.QueryDateMapper
import app.logging.AppLogger
import app.api.MarianaService as ApiService
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.ClassResponse
import com.caldano.gritty.api.models.ClassResultResponse
import com.caldano.gritty.api.models.ClassSessionBody
import com.caldano.gritty.api.models.DateQueryParam
import com.caldano.gritty.api.models.PaymentOptionBody
import com.caldano.gritty.api.models.PaymentOptionsResponse
import com.caldano.gritty.api.models.ReserveForm
import com.caldano.gritty.api.models.ReservationResponse
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.api.models.ScheduleFilterOptionsResponse
import com.caldano.gritty.api.models.SpotForm
import com.caldano.gritty.api.models.toPaymentOptions
import com.caldano.gritty.api.models.toQueryParam
import com.caldano.gritty.api.models.toReservation
import com.caldano.gritty.api.models.toScheduleFilterOptions
import com.caldano.gritty.api.models.toScheduledClass
import com.caldano.gritty.api.models.toScheduledClassesWithPagination
import com.caldano.gritty.persistence.ThemeSettings as ThemePersistence
import com.caldano.gritty.repository.models.ClassRoom
import com.caldano.gritty.repository.models.ClassType
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.repository.models.Location
import com.caldano.gritty.repository.models.PaymentOptions
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import com.caldano.gritty.repository.models.ScheduledClass as ScheduledClassItem
import com.caldano.gritty.repository.models.BookedPerson
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.repository.models.Person
import com.caldano.gritty.repository.models.Region
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import java.util.Date

/**
 * Wraps each ApiService call as a flow of ApiState, where Loading comes first and then Success or
 * Error follows.
 */
class QueueEvent(private val api: ApiService,
                        private val themePersistence: ThemePersistence
) {
    // Total page count reported by the last schedule response.
    var pages: Int = 0


    init {
        AppLogger.trace()
    }

    fun getScheduledClass(classId: String): Flow<ApiState<ScheduledClassItem?>> {
        AppLogger.debug()
        // The explicit type arguments on map widen Success to ApiState<ScheduledClassItem?>. This
        // lets catch and onStart emit Error and Loading with a null payload into the same flow.
        return api.getClass(classId)
            .map<ClassResponse, ApiState<ScheduledClassItem?>> { response ->
                AppLogger.verbose(message = { "map: ClassResponse=$response" })
                ApiState.Success(response.toScheduledClass(themePersistence))
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                // catch only sees failures from the API flow and from the mapping above it. The
                // exception becomes a last Error(null, ex) value, so the collector gets a normal
                // completion instead of a thrown exception.
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.verbose(message = { "onStart: emit(ApiState.Loading(null))" })
                // onStart emits before the API flow is collected, so every collector sees
                // Loading(null) first, then at most one Success or a final Error.
                emit(ApiState.Loading(null))
            }
    }


    fun getScheduledClasses(
        startDate: Date,
        endDate: Date,
        locations: List<Location>,
        region: Region?,
        classRooms: List<ClassRoom>,
        instructors: List<Instructor>,
        classTypes: List<ClassType>,
        pageNumber: Int
    ): Flow<ApiState<PaginatedScheduledClasses>> {
        AppLogger.debug(message = { "startDate={$startDate, endDate=$endDate" })
        // startDate feeds two query params, a date form and a date-time form, while endDate is
        // wrapped as given.
        val startDateParam = QueryDateMapper.toDateParam(startDate)
        val endDateParam = DateQueryParam(endDate)
        val startTimeParam = QueryDateMapper.toDateTimeParam(startDate)
        val classRoomFilter = classRooms.toQueryParam()
        // Each mapped response overwrites pages, so it holds the count from whichever response was
        // mapped most recently, across all calls. It stays 0 until the first response and keeps
        // its old value when a request fails.
        return api.fetchClasses(
            startDateParam,
            endDateParam,
            startTimeParam,
            instructors = instructors.toQueryParam(),
            classRooms = classRoomFilter,
            classTypes = classTypes.toQueryParam(),
            locations = locations.toQueryParam(),
            region = region.toQueryParam(),
            page = pageNumber
        )
            .map<ClassResultResponse, ApiState<PaginatedScheduledClasses>> { response ->
                pages = response.paginationMeta.meta.pages
                AppLogger.verbose(message = { "map: classResponse=$response, totalPages=$pages" })
                val scheduledClassesWithPagination = response.toScheduledClassesWithPagination(themePersistence)
                ApiState.Success(scheduledClassesWithPagination)
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.verbose(message = { "onStart: emit(ApiState.Loading(null))" })
                emit(ApiState.Loading(null))
            }
    }

    fun getPaymentOptions(classId: String): Flow<ApiState<PaymentOptions?>> {
        AppLogger.debug()
        return api.getClassPaymentOptions(classId)
            .map<PaymentOptionsResponse, ApiState<PaymentOptions?>> { response ->
                AppLogger.verbose(message = { "map: PaymentOptionsResponse=$response" })
                ApiState.Success(response.toPaymentOptions())
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.verbose(message = { "onStart: emit(ApiState.Loading(null))" })
                emit(ApiState.Loading(null))
            }
    }

    fun getScheduleFilterOptions(regionId: String): Flow<ApiState<ScheduleFilterOptions?>> {
        AppLogger.debug()
        return api.getScheduleFilters(regionId)
            .map<ScheduleFilterOptionsResponse, ApiState<ScheduleFilterOptions?>> { response ->
                AppLogger.verbose(message = { "map: ScheduleFilterOptionsResponse=$response" })
                ApiState.Success(response.toScheduleFilterOptions(themePersistence))
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.verbose(message = { "onStart: emit(ApiState.Loading(null))" })
                emit(ApiState.Loading(null))
            }
    }

    fun reserve(classId: String, paymentOptionId: String?, reservationType: ReservationType,
                     bookedPerson: BookedPerson, spotId: String?
    ): Flow<ApiState<Reservation?>> {
        AppLogger.debug()
        // The reserve-for-self flag is true only for Person.SELF. A null paymentOptionId or spotId
        // leaves that body null.
        val reserveForm = ReserveForm(
            reservationType,
            ClassSessionBody(classId),
            bookedPerson.person == Person.SELF,
            bookedPerson.email,
            paymentOptionId?.let { PaymentOptionBody(it) },
            spotId?.let { SpotForm(spotId = spotId) })

        return api.reserve(reserveForm)
            .map<ReservationResponse, ApiState<Reservation?>> { response ->
                AppLogger.verbose(message = { "map: ReservationResponse=$response" })
                ApiState.Success(response.toReservation(themePersistence))
            }
            .catch { ex ->
                AppLogger.logError(ex) { "emit(ApiState.Error(null, ex))" }
                emit(ApiState.Error(null, ex))
            }
            .onStart {
                AppLogger.verbose(message = { "onStart: emit(ApiState.Loading(null))" })
                emit(ApiState.Loading(null))
            }
    }

}

/** The class repository under the name the schedule and checkout screens use. */
typealias ClassRepository = QueueEvent
