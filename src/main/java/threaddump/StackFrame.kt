/*
 * Sealed serializable base type, so lists can mix Android and JavaScript frames.
 */
package threaddump

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.mirora.android.sdk.internal.infrastructure.threaddump.MiroraStackFrame")
public sealed interface StackFrame
