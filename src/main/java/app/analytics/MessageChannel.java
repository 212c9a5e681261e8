package app.analytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import v9.C_2;
import v9.E_2;
import v9.x_2;

public final class MessageChannel {
    private final x_2 channel;
    private final C_2 sharedChannel;

    /**
     * Both fields refer to the one created object, so events passed to send() or sendSuspend()
     * reach readers of getChannel().
     */
    public MessageChannel() {
        x_2 create = E_2.b(1, 6, null, 4, null);
        this.channel = create;
        this.sharedChannel = create;
    }

    public final C_2 getChannel() {
        return this.sharedChannel;
    }

    public final void send(Object event) {
        this.channel.g(event);
    }

    // Hands back the suspension marker while suspended, Unit once the value was emitted.
    public final Object sendSuspend(Object value, Continuation continuation) {
        Object object = this.channel.a(value, continuation);

        // The suspension marker must be returned unchanged so that the caller suspends as well.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
