package app.schedule;

/**
 * Single-method callback for the actions of type T.
 */
public interface EventListener<T> {
    void accept(T obj);
}
