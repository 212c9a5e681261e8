/*
 * Lookup interface keyed by generational id; Factory builds a WorkSpecDaoImpl and wraps it in
 * WorkSpecDaoWithFlag when the flag is true, the default used by create.
 */
package work.core

import work.model.WorkGenerationalId
import work.model.WorkSpec
import work.model.toWorkGenerationalId

interface WorkSpecDao {
    fun getIdHolder(generationalId: WorkGenerationalId): GenerationalIdHolder?
    fun removeIdHolder(generationalId: WorkGenerationalId): GenerationalIdHolder?
    fun hasUnfinishedWork(generationalId: WorkGenerationalId): Boolean
    fun getByTag(tag: String): List<WorkSpec>

    /**
     * Converts the spec to its generational id and delegates, so it returns null exactly when
     * getIdHolder does.
     */
    fun trackWorkSpec(spec: WorkSpec): GenerationalIdHolder? =
        getIdHolder(generationalId = spec.toWorkGenerationalId())

    companion object Factory {
        @JvmStatic
        fun create(): WorkSpecDao = createWithFlag()

        @JvmStatic
        fun createWithFlag(flag: Boolean = true): WorkSpecDao {
            val base = WorkSpecDaoImpl()
            return if (flag) WorkSpecDaoWithFlag(base) else base
        }
    }
}
