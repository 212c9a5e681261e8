package lifecycle.closeable;

/**
 * Callback that receives a result of type T.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
