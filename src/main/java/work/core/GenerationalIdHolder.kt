/*
 * Immutable wrapper around a single WorkManager WorkGenerationalId.
 */
package work.core

import androidx.work.impl.model.WorkGenerationalId

class GenerationalIdHolder(
    val id: WorkGenerationalId,
)
