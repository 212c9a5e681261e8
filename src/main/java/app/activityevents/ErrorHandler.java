package app.activityevents;

public interface ErrorHandler {
    /**
     * Takes the error as an Object, so any type can be passed in.
     */
    void onError(Object error);
}
