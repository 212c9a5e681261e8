/*
 * Callback interface whose single setState method receives a ConfigState.
 */
package app.account;

public interface ConfigListenerRegistry {

    void setState(ConfigState configState);
}
