/*
 * Holds view, error and action counts for serialization, each defaulting to zero.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.mirora.android.sdk.model.SnapshotContext")
data class SnapshotContext(
    val viewCount: Int = 0,
    val errorCount: Int = 0,
    val actionCount: Int = 0
)
