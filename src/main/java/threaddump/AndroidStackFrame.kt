/*
 * Holds one Android stack frame as an immutable serializable value, built either field by field or
 * by copying an editable frame.
 */
package threaddump

import editable.EditableAndroidStackFrame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.mirora.android.sdk.internal.infrastructure.threaddump.MiroraAndroidStackFrame")
public data class AndroidStackFrame(
    val className: String,
    val methodName: String,
    val lineNumber: Int,
    val fileName: String,
) : StackFrame {
    /**
     * Copies the editable frame's four fields at construction time.
     */
    public constructor(editableStackFrame: EditableAndroidStackFrame) : this(
        className = editableStackFrame.className,
        methodName = editableStackFrame.methodName,
        lineNumber = editableStackFrame.lineNumber,
        fileName = editableStackFrame.fileName,
    )

    /**
     * Output starts with the simple name from the serial name rather than the generated data-class
     * name AndroidStackFrame.
     */
    override fun toString(): String =
        "MiroraAndroidStackFrame(className=$className, methodName=$methodName, lineNumber=$lineNumber, fileName=$fileName)"
}
