/*
 * Holds one JavaScript stack frame (function, file, line, column) as an immutable serializable
 * value, built directly or from an editable frame.
 */
package threaddump

import editable.EditableJsStackFrame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.mirora.android.sdk.internal.infrastructure.threaddump.MiroraJsStackFrame")
public data class JsStackFrame(
    val functionName: String,
    val fileName: String,
    val lineNumber: Int,
    val columnNumber: Int,
) : StackFrame {
    /**
     * Copies the editable frame's fields at construction time.
     */
    public constructor(editableStackFrame: EditableJsStackFrame) : this(
        functionName = editableStackFrame.functionName,
        fileName = editableStackFrame.fileName,
        lineNumber = editableStackFrame.lineNumber,
        columnNumber = editableStackFrame.columnNumber,
    )

    /**
     * Prefixes the output with the serial name's simple name instead of the generated
     * JsStackFrame.
     */
    override fun toString(): String =
        "MiroraJsStackFrame(functionName=$functionName, fileName=$fileName, lineNumber=$lineNumber, columnNumber=$columnNumber)"
}
