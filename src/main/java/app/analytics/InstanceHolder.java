/*
 * Holds one eagerly created instance, and the private constructor prevents any other.
 */
package app.analytics;

public final class InstanceHolder {
    public static final InstanceHolder instance = new InstanceHolder();

    private InstanceHolder() {
    }
}
