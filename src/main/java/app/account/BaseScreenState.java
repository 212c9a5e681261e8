/*
 * Memberless abstract class, usable only as a supertype since it cannot be instantiated.
 */
package app.account;

public abstract class BaseScreenState {
}
