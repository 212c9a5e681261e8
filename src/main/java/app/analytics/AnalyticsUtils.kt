/*
 * Helpers that turn app data into Mixpanel-ready values: a scheduled class becomes a JSON property
 * map, and a user id is combined with the tenant schema name into one id that both identify and
 * optIn use.
 */
package app.analytics

import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduledClass
import org.json.JSONObject

fun ScheduledClass?.buildClassProperties(): JSONObject {
    AppLogger.i()
    val classProperties = JSONObject()
    // A null class yields an empty object, and each nullable field adds its key only when present,
    // so callers never get null values.
    this?.let {
        it.location?.let { location -> classProperties.put("location", location.name) }
        it.classEntity.startDate?.let { classDate ->
            classProperties.put(
                "class_date",
                classDate.parseToFullDate(),
            )
        }
        it.classEntity.startTime?.let { startTime ->
            classProperties.put(
                "class_time",
                startTime.parseToShortTime(),
            )
        }
        it.classType?.let { classType -> classProperties.put("class_type", classType.name) }
        // Instructor names are joined with commas, for example "Ann" and "Bo" give "Ann,Bo"; an
        // empty list still writes the key with an empty string.
        val instructorList: List<String> = it.instructors.map { instructor ->
            instructor.name
        }
        classProperties.put("instructor", instructorList.joinToString(","))
    }
    return classProperties
}

fun String?.buildUserId(schemaName: String): String? {
    AppLogger.i()
    // For example "42" with schema "gym" gives "42@gym"; a null or empty id or schema gives null.
    if (this.isNullOrEmpty() || schemaName.isEmpty()) {
        return null
    }
    return "$this@$schemaName"
}
