/*
 * Callback interface whose single setState method receives a ComponentsState.
 */
package app.account;

public interface ComponentsListenerRegistry {

    void setState(ComponentsState componentsState);
}
