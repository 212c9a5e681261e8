package editable

/** A stack frame of a native (JVM) thread, filled in field by field. */
class EditableAndroidStackFrame(
    var className: String = "",
    var methodName: String = "",
    var lineNumber: Int = 0,
    var fileName: String = "",
)

/** A stack frame of a JavaScript host framework, filled in field by field. */
class EditableJsStackFrame(
    var functionName: String = "",
    var fileName: String = "",
    var lineNumber: Int = 0,
    var columnNumber: Int = 0,
)
