/*
 * Holds two composable lambdas, each created once through b0.c_2.c under a fixed key. The first
 * shows the feedback title text from a string resource. The second passes feedbackScreen four
 * fixed cancellation reasons and a remembered callback that ignores the choice. Each body either
 * runs, wrapped in d_2 Q and P calls when d_2.H() is true, or goes to composer.D().
 */
package app.feedback.composables

import androidx.compose.foundation.layout.s_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.d_2
import androidx.compose.ui.Modifier
import com.caldano.gritty.R
import com.caldano.gritty.api.models.CancelMembershipReason
import C.c_2
import H0.j_2
import P.M0_2
import w5.b_2

/**ComposableSingletons$FeedbackScreenComposableKt**/
internal object FeedbackScreenSingletons {
    /**ComposableSingletons$FeedbackScreenComposableKt.lambda-1**/
    var `lambda-1` = b0.c_2.c(
        1695113716,
        false,
        object : Function3<c_2, Composer, Int, Unit> {
            // Kotlin calls invoke on the function object, which only forwards its three arguments
            // to content.
            override fun invoke(p0: c_2, p1: Composer, p2: Int) {
                content(p0, p1, p2)
            }

            fun content(itemScope: c_2, composer: Composer, changed: Int) {
                // The body runs unless changed masked with 17 is exactly 16 and composer.u() is
                // true; for example changed = 16 with u() true takes the else branch, while
                // changed = 17 gives 1 after the xor and always runs the body.
                if (((changed and 17) xor 16) != 0 || (!composer.u())) {
                    if (d_2.H()) {
                        d_2.Q(
                            1695113716,
                            changed,
                            -1,
                            "com.caldano.gritty.ui.account.composables.ComposableSingletons\$FeedbackScreenComposableKt.lambda-1.<anonymous> (FeedbackScreenComposable.kt:72)"
                        )
                    }
                    // The label text comes from the account_feedback_title_label resource and the
                    // style from w5.d_2.a.b(composer, 6).d(); the remaining 0, 0L, null and false
                    // arguments are passed as written.
                    M0_2.b(
                        j_2.c(R.string.account_feedback_title_label, composer, 6),
                        s_2.k(Modifier, 0.0f, b_2.l(), 1, null),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        w5.d_2.a.b(composer, 6).d(),
                        composer,
                        48,
                        0,
                        65532
                    )
                    if (d_2.H()) {
                        d_2.P()
                    }
                } else {
                    composer.D()
                }
            }
        }
    )

    /**ComposableSingletons$FeedbackScreenComposableKt.lambda-2**/
    var `lambda-2` = b0.c_2.c(
        -165508306,
        false,
        object : Function2<Composer, Int, Unit> {
            override fun invoke(p0: Composer, p1: Int) {
                content(p0, p1)
            }

            fun content(composer: Composer, changed: Int) {
                // The skip rule is the same as in the first lambda, with mask 3 and target 2:
                // changed = 2 with u() true goes to the else branch.
                if (((changed and 3) xor 2) != 0 || (!composer.u())) {
                    if (d_2.H()) {
                        d_2.Q(
                            -165508306,
                            changed,
                            -1,
                            "com.caldano.gritty.ui.account.composables.ComposableSingletons\$FeedbackScreenComposableKt.lambda-2.<anonymous> (FeedbackScreenComposable.kt:218)"
                        )
                    }
                    // The selection callback is remembered across recompositions
                    composer.U(-1121732146)
                    var onReasonSelected = composer.f()
                    // Composer.Empty marks a slot with nothing stored yet, so the no-op callback
                    // is built and stored only on the first pass, and later passes reuse that
                    // object.
                    if (onReasonSelected === Composer.Empty) {
                        onReasonSelected = object : Function2<CancelMembershipReason?, String?, Unit> {
                            override fun invoke(
                                cancelMembershipReason: CancelMembershipReason?,
                                str: String?
                            ) {
                            }
                        }
                        composer.K(onReasonSelected)
                    }
                    // J() sits outside the if, so it follows U(-1121732146) on the first pass and
                    // on later passes.
                    composer.J()
                    // The four reasons are rebuilt on every run; the cast to non-null parameter
                    // types only changes the static type, because function types are erased at
                    // runtime.
                    feedbackScreen(
                        listOf(
                            CancelMembershipReason("injured", "I'm Injured"),
                            CancelMembershipReason("move", "I'm Moving"),
                            CancelMembershipReason("cost", "It's expensive"),
                            CancelMembershipReason("other", "Others")
                        ),
                        onReasonSelected as Function2<CancelMembershipReason, String, Unit>,
                        composer,
                        48
                    )
                    if (d_2.H()) {
                        d_2.P()
                    }
                } else {
                    composer.D()
                }
            }
        }
    )
}
