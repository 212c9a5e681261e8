package app.schedule;

/**
 * Single-method callback. onEvent takes a plain Object, so implementations must check the type
 * they are given.
 */
public interface EventListener {
    void onEvent(Object obj);
}
