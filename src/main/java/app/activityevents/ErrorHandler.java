package app.activityevents;

public interface ErrorHandler<T> {
    /**
     * Takes the screen's state of type T; the geo check-in and purchased add-ons screens pass
     * every state through here.
     */
    void onError(T error);
}
