package app.activityevents

import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LifecycleBoundBuffer(coroutineScope: CoroutineScope, lifecycle: Lifecycle) :
	FlowEventHandler<Any?>(lifecycle, coroutineScope = coroutineScope, channel = MutableSharedFlow()) { init {
		AppLogger.logInit()
	} }
