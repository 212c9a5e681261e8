/*
 * Function object that formats the held state into a log message only when it is invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState

class FlatMapStateLabel constructor(private val state: ApiState<*>): () -> String {
    override fun invoke(): String = "flatMapLatest: ApiState<Account>=$state"
}
