/*
 * A callback that receives an AccountEvent together with a source string.
 */
package app.callback;

import app.account.AccountEvent;

public interface Listener {

    void onEvent(String source, AccountEvent event);
}
