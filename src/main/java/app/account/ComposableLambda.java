/*
 * Shared stateless Function2 for Compose: invoke either calls ProgressBarKt.ProgressBar or, on the
 * skip path, $composer.D().
 */
package app.account;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.d_2;

import kotlin.jvm.functions.Function2;

import progress.ProgressBarKt;

/* compiled from: CancelMembershipFeedbackFragment.kt */
final class ComposableLambda implements Function2 {
    public static final ComposableLambda INSTANCE = new ComposableLambda();

    ComposableLambda() {
    }

    /**
     * Only the low two bits of $changed are tested. With $changed = 6, 6 & 3 = 2, so the outcome
     * depends on $composer.u(). With $changed = 5, the result is 1 and the bar is always drawn.
     */
    public final void invoke(Composer $composer, int $changed) {
        // Draws the progress bar unless the composer allows skipping this group.
        if (($changed & 3) != 2 || !$composer.u()) {
            if (d_2.H()) {
                d_2.Q(1609655481, $changed, -1, "com.caldano.gritty.ui.account.ComposableSingletons$CancelMembershipFeedbackFragmentKt.lambda-1.<anonymous> (CancelMembershipFeedbackFragment.kt:132)");
            }
            ProgressBarKt.ProgressBar(null, null, 0.0f, 0.0f, $composer, 0, 15);
            if (d_2.H()) {
                d_2.P();
                return;
            }
            return;
        }
        $composer.D();
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Bridge for the generic Function2 call: p2 is unboxed through Number, so a null or
        // non-Number p2 throws before anything is drawn.
        invoke((Composer) p1, ((Number) p2).intValue());
        return Unit.a;
    }
}
