/*
 * Turns JVM stack trace elements into a StackFrameList of AndroidStackFrame values, one per
 * element and in the same order.
 */
package threaddump

public object StackFrameFactory {

    public fun captureFrames(elements: Array<StackTraceElement>): StackFrameList {
        // Any null name becomes an empty string, and line numbers are copied unchanged, so an
        // unknown line stays negative.
        return StackFrameList(
            elements.map { stackTraceElement ->
                AndroidStackFrame(
                    className = stackTraceElement.className.orEmpty(),
                    methodName = stackTraceElement.methodName.orEmpty(),
                    lineNumber = stackTraceElement.lineNumber,
                    fileName = stackTraceElement.fileName.orEmpty(),
                )
            }
        )
    }
}
