/*
 * Callback that receives the FilterOptionsState of a clicked item and returns nothing.
 */
package app.schedule;

public interface ItemClickListener {
    void onItemClick(FilterOptionsState filterOptionsState);
}
