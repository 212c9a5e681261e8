/*
 * A single-method reporter of ErrorDecorator values, so a lambda can implement it.
 */
package app.errors

fun interface ErrorReporter {
    fun report(errorDecorator: ErrorDecorator)
}
