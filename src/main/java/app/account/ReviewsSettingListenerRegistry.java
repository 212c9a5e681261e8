/*
 * Callback interface whose single setState method receives a ReviewsSettingState.
 */
package app.account;

public interface ReviewsSettingListenerRegistry {

    void setState(ReviewsSettingState reviewsSettingState);
}
