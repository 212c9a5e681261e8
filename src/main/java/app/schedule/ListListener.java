/*
 * A single-method callback taking a ClassListState, so a lambda can implement it.
 */
package app.schedule;

public interface ListListener {
    void accept(ClassListState classListState);
}
