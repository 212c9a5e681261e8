/*
 * Static setters that each assign one dependency to a PersonalInformationFragment field by plain
 * assignment, nine in all, with no null or order checks. The fragment holds exactly the objects
 * passed in, shared with any other holder.
 */
package app.account;

import app.analytics.ImageLoader;
import app.analytics.PreferencesProvider;

import app.featureflags.FeatureFlagStore;

import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.room.AppDatabase;
import com.caldano.gritty.ui.navigation.Navigator;

import ui.viewholders.ComponentFactory;

import dagger.android.DispatchingAndroidInjector;

public abstract class PersonalInformationFragmentInjector {
    /**
     * Stores the DispatchingAndroidInjector value as given. These fields must not become private for the writes to
     * compile.
     */
    public static void injectChildFragmentInjector(PersonalInformationFragment fragment, DispatchingAndroidInjector childFragmentInjector) {
        fragment.childFragmentInjector = childFragmentInjector;
    }

    public static void injectComponentFactory(PersonalInformationFragment fragment, ComponentFactory componentFactory) {
        fragment.componentFactory = componentFactory;
    }

    /**
     * A FeatureFlagStore is stored in featureFlagManager.
     */
    public static void injectFeatureFlagManager(PersonalInformationFragment fragment, FeatureFlagStore featureFlagStore) {
        fragment.featureFlagManager = featureFlagStore;
    }

    public static void injectNavigator(PersonalInformationFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    /**
     * The PersonalInformationViewModel lands in piStateMachine; AccountScreenFactory builds that
     * view model type.
     */
    public static void injectPiStateMachine(PersonalInformationFragment fragment, PersonalInformationViewModel personalInformationViewModel) {
        fragment.piStateMachine = personalInformationViewModel;
    }

    /**
     * The ImageLoader argument is stored in picassoWrapper.
     */
    public static void injectPicassoWrapper(PersonalInformationFragment fragment, ImageLoader imageLoader) {
        fragment.picassoWrapper = imageLoader;
    }

    /**
     * A PreferencesProvider goes to preferenceHelper.
     */
    public static void injectPreferenceHelper(PersonalInformationFragment fragment, PreferencesProvider preferencesProvider) {
        fragment.preferenceHelper = preferencesProvider;
    }

    /**
     * The AppDatabase reference itself is stored in roomDatabase, not a copy.
     */
    public static void injectRoomDatabase(PersonalInformationFragment fragment, AppDatabase appDatabase) {
        fragment.roomDatabase = appDatabase;
    }

    /**
     * A TenantConfigRepository goes to sharedPrefsRepository, the same field name
     * AboutFragmentInjector and DeleteAccountFragmentInjector use for that type.
     */
    public static void injectSharedPrefsRepository(PersonalInformationFragment fragment, TenantConfigRepository tenantConfigRepository) {
        fragment.sharedPrefsRepository = tenantConfigRepository;
    }
}
