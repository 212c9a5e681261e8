/*
 * Takes each custom log's details; a lambda can implement it.
 */
package logging

fun interface LogReporter {
    fun report(details: CustomLogDetails)
}
