/*
 * Static setters for an AchievementsFragment, each assigning one dependency to a field with no
 * null check; a field's declared type must accept the parameter type given here.
 */
package app.account;

import app.analytics.ImageLoader;

import app.analytics.FilterState;

import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;

public abstract class AchievementsFragmentInjector {
    /**
     * An AccountRepository is stored in achievementsRepository, so that field must accept
     * AccountRepository.
     */
    public static void injectAchievementsRepository(AchievementsFragment fragment, AccountRepository accountRepository) {
        fragment.achievementsRepository = accountRepository;
    }

    public static void injectNavigator(AchievementsFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    /**
     * The ImageLoader argument is assigned to picassoWrapper.
     */
    public static void injectPicassoWrapper(AchievementsFragment fragment, ImageLoader imageLoader) {
        fragment.picassoWrapper = imageLoader;
    }

    public static void injectStateMachine(AchievementsFragment fragment, ClassesCompletedViewModel classesCompletedViewModel) {
        fragment.stateMachine = classesCompletedViewModel;
    }

    public static void injectThemePersistence(AchievementsFragment fragment, ThemeSettings themeSettings) {
        fragment.themePersistence = themeSettings;
    }

    /**
     * A FilterState is stored in tracker, whose declared type must therefore accept FilterState.
     */
    public static void injectTracker(AchievementsFragment fragment, FilterState filterState) {
        fragment.tracker = filterState;
    }
}
