/*
 * Callback interface whose single setState method receives a ReasonsLoadResult.
 */
package app.account;

public interface ReasonsListenerRegistry {

    void setState(ReasonsLoadResult reasonsLoadResult);
}
