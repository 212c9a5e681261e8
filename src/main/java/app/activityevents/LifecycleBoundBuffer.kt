/*
 * A fragment-scoped FlowEventHandler over Any? values, injected with a coroutine scope and
 * lifecycle and given a new MutableSharedFlow with default settings, so no replay and no extra
 * buffer.
 */
package app.activityevents

import javax.inject.Inject

import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.di2.FragmentScoped

@FragmentScoped
class LifecycleBoundBuffer @Inject constructor(coroutineScope: CoroutineScope, lifecycle: Lifecycle) :
	FlowEventHandler<Any?>(lifecycle, coroutineScope = coroutineScope, channel = MutableSharedFlow()) { init {
		AppLogger.logInit()
	} }
