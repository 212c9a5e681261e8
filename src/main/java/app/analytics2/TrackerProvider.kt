/*
 * Builds an a_2 tracker on each call by handing b_2 an m_2 client made from the given context and
 * logger, values read from K_2, and a fixed version string.
 */
package app.analytics2

import P7.a_2
import P7.b_2
import kotlin.coroutines.CoroutineContext
import Y5.K_2
import d6.d_2
import k6.m_2

interface TrackerProvider {
    companion object TrackerFactory {
        fun createTracker(logger: d_2, workContext: CoroutineContext): a_2 {
            val preference = K_2.f.b()
            val version = "AndroidBindings/20.31.0"
            val identifier = K_2.h
            val client = m_2(workContext, logger = logger)

            return b_2(client, identifier, version, preference)
        }
    }
}
