/*
 * Parcelable set of chosen instructors, class types and rooms. The no-argument form is the empty
 * filter that FilterStore starts from.
 */
package app.schedule

import android.os.Parcelable
import app.logging.AppLogger
import com.caldano.gritty.repository.models.ClassRoom
import com.caldano.gritty.repository.models.ClassType
import com.caldano.gritty.repository.models.Instructor
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduleFilter(
    val instructors: List<Instructor> = listOf(),
    val classTypes: List<ClassType> = listOf(),
    val rooms: List<ClassRoom> = listOf()
) : Parcelable {

    init {
        AppLogger.log()
    }

    /**
     * Computed once on first read: for example, 2 instructors, 1 class type and 0 rooms give 3. It
     * is not parcelled, so it is recomputed after restore.
     */
    val totalCount: Int by lazy {
        instructors.size + classTypes.size + rooms.size
    }
}
