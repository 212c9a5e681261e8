/*
 * Keeps one Function2, built once at class load by c_2.c from 1609655481, false and
 * ComposableLambda.INSTANCE; getLambda1 returns that same object on every call.
 */
package app.account;

import b0.c_2;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    private static Function2 lambda1 = c_2.c(1609655481, false, ComposableLambda.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
