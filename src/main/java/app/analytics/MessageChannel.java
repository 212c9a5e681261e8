/*
 * Event channel backed by one MutableSharedFlow. Collectors read it through getChannel, which
 * exposes it only as a SharedFlow. Producers call send, which returns at once even when tryEmit
 * reports a full buffer, or sendSuspend, which waits for buffer space.
 */
package app.analytics;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class MessageChannel {
    private final MutableSharedFlow channel;
    private final SharedFlow sharedChannel;

    @Inject
    public MessageChannel() {
        // Replay 1 plus an extra buffer of 6 gives room for seven events. With SUSPEND, a full
        // buffer makes emit wait and tryEmit return false, and older events are not discarded.
        MutableSharedFlow create = SharedFlowKt.MutableSharedFlow(1, 6, BufferOverflow.SUSPEND);
        this.channel = create;
        // Both fields point at the same flow object, and only the read-only SharedFlow view is
        // handed out.
        this.sharedChannel = create;
    }

    public final SharedFlow getChannel() {
        return this.sharedChannel;
    }

    public final void send(Object event) {
        this.channel.tryEmit(event);
    }

    // Hands back the suspension marker while suspended, Unit once the value was emitted.
    public final Object sendSuspend(Object value, Continuation continuation) {
        Object object = this.channel.emit(value, continuation);

        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
