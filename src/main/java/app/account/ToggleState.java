/*
 * Abstract boolean flag: subclasses decide how isEnabled and setEnabled store it.
 */
package app.account;

public abstract class ToggleState {
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);
}
