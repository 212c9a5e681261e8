package threaddump

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The frames of one stack trace, innermost first. */
@Serializable
@SerialName("com.mirora.android.sdk.internal.infrastructure.threaddump.MiroraStackFrameList")
public data class StackFrameList(val frames: List<StackFrame>)
