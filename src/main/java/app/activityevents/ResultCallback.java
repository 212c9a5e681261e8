package app.activityevents;

/**
 * Receives one untyped result; the RelayFactory sender relays are cast to this type.
 */
public interface ResultCallback {
    void onResult(Object result);
}
