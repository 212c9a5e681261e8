package lifecycle.closeable;

/**
 * Callback that receives a result of any type as an Object.
 */
public interface ResultListener {
    void onResult(Object result);
}
