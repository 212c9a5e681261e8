/*
 * Assigns a ReviewsSettingActionHandler to a ReviewsSettingFragment's reviewsSettingStateMachine
 * field, unchecked.
 */
package app.account;

public abstract class ReviewsSettingFragmentInjector {
    public static void injectReviewsSettingStateMachine(ReviewsSettingFragment fragment, ReviewsSettingActionHandler reviewsSettingActionHandler) {
        fragment.reviewsSettingStateMachine = reviewsSettingActionHandler;
    }
}
