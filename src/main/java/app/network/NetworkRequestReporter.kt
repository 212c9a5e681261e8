/*
 * A single-method sink for NetworkRequestDetails records, so a lambda can implement it.
 */
package app.network

fun interface NetworkRequestReporter {
    fun report(details: NetworkRequestDetails)
}
