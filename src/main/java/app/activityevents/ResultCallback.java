package app.activityevents;

/**
 * Receives one result of type T; the RelayFactory sender relays are cast to this type. Kotlin
 * callers may also call a callback as a function, through invoke.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    default void invoke(T result) {
        onResult(result);
    }

    /** The same as onResult, under the name the presenters post by. */
    default void emit(T result) {
        onResult(result);
    }

    /** The same as onResult, under the names other senders post by. */
    default void post(T result) {
        onResult(result);
    }

    default void send(T result) {
        onResult(result);
    }
}
