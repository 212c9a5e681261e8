/*
 * Lists the three states that choose the primary bar's color.
 */
package progress

internal sealed class ProgressIndicatorState {
    object Complete : ProgressIndicatorState()
    object InProgress : ProgressIndicatorState()
    object Idle : ProgressIndicatorState()
}
