package dates

import app.logging.AppLogger
import com.caldano.gritty.api.models.DateQueryParam
import com.caldano.gritty.api.models.DateTimeQueryParam
import java.util.Date

/**
 * Turns dates into the query values the class search takes.
 */
object QueryDateMapper {
    fun toDateParam(date: Date): DateQueryParam {
        AppLogger.logMap()
        return DateQueryParam(date)
    }

    fun toDateTimeParam(date: Date): DateTimeQueryParam {
        AppLogger.logMap()
        return DateTimeQueryParam(date)
    }
}
