/*
 * Declares, through dagger-android's @ContributesAndroidInjector, one generated subcomponent per
 * Activity, receiver, widget and Fragment class. Each subcomponent holds only the modules listed
 * on its method plus whatever its parent injector binds. ScreenBindings' entries hang off the
 * graph this module is installed in, and FragmentBindings' entries are children of whichever
 * injector includes FragmentBindings. ScheduleChildren and PersonalInformationChildren nest one
 * level deeper, inside the schedule and personal information fragments' injectors. At run time
 * ScreenInjection picks the nearest HasAndroidInjector host and calls maybeInject, which finds an
 * entry by the instance's exact class name. A class with no entry is skipped without any error and
 * its @Inject fields stay unset.
 */
package app.di2

import addons.buy.AddonsBuyFragment
import addons.buy.PurchasedAddonsFragment
import agreement.AgreementFragment
import agreement.AgreementFragment2
import agreement.AgreementSigningFragment
import app.account.AboutFragment
import app.account.AccountFragment
import app.account.AccountPaymentMethodsFragment
import app.account.AccountPaymentOptionsFragment
import app.account.AchievementsFragment
import app.account.AllPurchasesFragment
import app.account.CancelMembershipFeedbackFragment
import app.account.ChangePasswordFragment
import app.account.DeleteAccountFragment
import app.account.MarketingSettingsFragment
import app.account.MembershipCancelFragment
import app.account.MembershipDetailFragment
import app.account.NotificationsSettingFragment
import app.account.PersonalInformationFragment
import app.account.PurchasesFragment
import app.account.ReviewsSettingFragment
import app.agreement.AsyncAgreementIntroFragment
import app.agreement.AsyncAgreementSignFragment
import app.dialogs.CallStudioDialog
import app.dialogs.CheckInDialog
import app.dialogs.GeoCheckInFragment
import app.googlepay.GooglePayCheckoutFragment
import app.instructor.ui.InstructorAllClassesFragment
import app.instructor.ui.InstructorBioFragment
import app.instructor.ui.InstructorProfileFragment
import app.locationselect.BirthdayDialog
import app.locationselect.ComponentListDialogFragment
import app.locationselect.CountryFragment
import app.locationselect.FirstTimeCheckinDialog
import app.locationselect.GeoCheckInDialogFragment
import app.locationselect.LocationSettingsDialog
import app.locationselect.ProfileImageFragment
import app.locationselect.RegionSelectDialogFragment
import app.locationselect.WidgetNotificationDialog
import app.locationselect.YirDialogFragment
import app.navigation.FifthTabBottomSheet
import app.review.CustomerSurveyFragment
import app.schedule.ClassHistoryFragment
import app.schedule.ClassListFragment
import app.schedule.FilterOptionsFragment
import app.schedule.ScheduleFilterFragment
import app.schedule.ScheduleFragment
import app.schedule.UpcomingReservationsFragment
import app.tracking.TrackingInformationDialog
import app.tracking.TrackingSettingsDialog
import checkout.BuyCheckoutFragment
import checkout.BuyFragment
import checkout.CreditCardFormFragment
import checkout.OtherPaymentsFragment
import checkout.PaymentMethodFragment
import checkout.PaymentOptionsFragment
import checkout.ProductDetailFragment
import com.caldano.gritty.ui.buy.BuyFlowActivity
import com.caldano.gritty.ui.fifthtab.WebBroadcastReceiver
import com.caldano.gritty.ui.home.HomeFragment
import com.caldano.gritty.ui.launcher.LaunchActivity
import com.caldano.gritty.ui.launcher.MandatoryAppVersionActivity
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import com.caldano.gritty.ui.navigation.ClassesCompletedActivity
import com.caldano.gritty.ui.navigation.FifthTabActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.notification.BootCompletedReceiver
import com.caldano.gritty.ui.onboarding.CreateAccountActivity
import com.caldano.gritty.ui.onboarding.WelcomeActivity
import com.caldano.gritty.ui.reserve.ClassDetailFragment
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import com.caldano.gritty.ui.reserve.ReserveModalFragment
import com.caldano.gritty.ui.reserve.SpotMapFragment
import com.caldano.gritty.ui.stripe.CreditCardFormActivity
import com.caldano.gritty.widgets.TodayClassWidget
import dagger.Module
import dagger.android.ContributesAndroidInjector
import torberix.SmsOptInFragment

/**
 * One injector per Activity, receiver and widget of the app, each with the modules of its screen.
 * The app injects them itself (GrittyApplication's [ScreenInjection] for activities and fragments,
 * the receivers in onReceive), so a class with @Inject fields must be listed here or in
 * [FragmentBindings], or its fields stay unset.
 *
 * An Activity that shows screens has [HostActivityModule] (its lifecycle, the relays it shares
 * with its fragments, its Navigator and [FragmentBindings]) and a module binding it as the
 * AppCompatActivity and BackPressListener its Navigator pushes screens into.
 */
@Module
abstract class ScreenBindings {

    // ---- Activities ----

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun launchActivity(): LaunchActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun mandatoryAppVersionActivity(): MandatoryAppVersionActivity

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun welcomeActivity(): WelcomeActivity

    /**
     * This is the only Activity entry with three modules. All three share one subcomponent, so no
     * two of them may bind the same unqualified key; Dagger reports such a duplicate binding at
     * compile time.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, CreateAccountModule::class, CreateAccountActivityExtrasModule::class])
    abstract fun createAccountActivity(): CreateAccountActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, HomeActivityModule::class])
    abstract fun homeActivity(): HomeActivity

    /**
     * ScheduleModule here and ScheduleModule2 on ScheduleFragment are different modules. If both
     * end up in one parent-child chain of injectors, they must not bind the same key, because
     * Dagger rejects a key bound in both a parent and its child.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, ScheduleModule::class])
    abstract fun scheduleActivity(): ScheduleActivity

    /**
     * BuyActivity and BuyFlowActivity are separate entries with separate modules. A binding both
     * need must be in each of their modules or in HostActivityModule.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, BuyActivityModule::class])
    abstract fun buyActivity(): BuyActivity

    /**
     * As with every entry here, maybeInject matches the exact runtime class name. A subclass of
     * AccountActivity is not injected through this entry and needs its own method.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, AccountActivityModule::class])
    abstract fun accountActivity(): AccountActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, FifthTabActivityModule::class])
    abstract fun fifthTabActivity(): FifthTabActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, ClassesCompletedActivityModule::class])
    abstract fun classesCompletedActivity(): ClassesCompletedActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, BuyFlowActivityModule::class])
    abstract fun buyFlowActivity(): BuyFlowActivity

    /**
     * ReserveFlowActivity and ReservationDetailsActivity each get their own module. The
     * ReservationDetailsFragment entry further down gets yet another module,
     * ReservationDetailsModule.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, ReserveFlowActivityModule::class])
    abstract fun reserveFlowActivity(): ReserveFlowActivity

    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, ReservationDetailsActivityModule::class])
    abstract fun reservationDetailsActivity(): ReservationDetailsActivity

    /**
     * CreditCardFormFragment has a separate entry in FragmentBindings with
     * CreditCardFormFragmentModule. Only if that fragment's injector is a child of this Activity's
     * can it use what CreditCardFormActivityModule binds.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HostActivityModule::class, CreditCardFormActivityModule::class])
    abstract fun creditCardFormActivity(): CreditCardFormActivity

    // ---- Receivers and widgets ----

    @ContributesAndroidInjector
    abstract fun bootCompletedReceiver(): BootCompletedReceiver

    /**
     * No scope annotation, so this subcomponent is unscoped. A module containing any scoped
     * binding could not be listed here, and each injection builds a new subcomponent, so nothing
     * is kept between deliveries.
     */
    @ContributesAndroidInjector
    abstract fun webBroadcastReceiver(): WebBroadcastReceiver

    /**
     * Unscoped and module-free, like the receiver entries above. The widget can only receive
     * bindings that exist in the parent graph.
     */
    @ContributesAndroidInjector
    abstract fun todayClassWidget(): TodayClassWidget
}

/**
 * One injector per Fragment and dialog, installed in every Activity that shows screens (their
 * injectors are children of the Activity's, so they see what the Activity's modules bind and
 * share its relays). Each has [FragmentBaseModule] (its own lifecycle and scope, its screen's
 * relays and ComponentFactory) and its screen module(s).
 */
@Module
abstract class FragmentBindings {

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AddonsBuyPageModule::class, ViewTrackingModule::class])
    abstract fun addonsBuyFragment(): AddonsBuyFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PurchasedAddonsModule::class, ViewTrackingModule::class])
    abstract fun purchasedAddonsFragment(): PurchasedAddonsFragment

    /**
     * AgreementFragment, AgreementFragment2 and AgreementSigningFragment each get a different
     * signing module. Moving a binding between these screens means moving it between those
     * modules.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AgreementSigningModule::class])
    abstract fun agreementFragment(): AgreementFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AgreementDrawSignatureModule::class])
    abstract fun agreementFragment2(): AgreementFragment2

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AgreementSigningFragmentModule::class])
    abstract fun agreementSigningFragment(): AgreementSigningFragment

    /**
     * Any binding shared by all screens belongs in FragmentBaseModule or a parent injector rather
     * than being copied into each screen module. Copying it into both a parent and a child would
     * be a duplicate-binding error.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AboutModule::class, ViewTrackingModule::class])
    abstract fun aboutFragment(): AboutFragment

    /**
     * AccountFragment has no ViewTrackingModule. Unlike the payment and purchase screens around
     * it, it cannot request anything that only that module binds.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AccountFragmentModule::class])
    abstract fun accountFragment(): AccountFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PaymentMethodsModule::class, ViewTrackingModule::class])
    abstract fun accountPaymentMethodsFragment(): AccountPaymentMethodsFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CreditsModule::class, ViewTrackingModule::class])
    abstract fun accountPaymentOptionsFragment(): AccountPaymentOptionsFragment

    /**
     * AchievementsFragment is the only entry that takes ClassesCompletedModule.
     * ClassesCompletedActivity takes the separate ClassesCompletedActivityModule.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ClassesCompletedModule::class, ViewTrackingModule::class])
    abstract fun achievementsFragment(): AchievementsFragment

    /**
     * AllPurchasesFragment uses PurchaseFlowModule, while PurchasesFragment uses
     * PurchasesHistoryModule together with ViewTrackingModule. The two purchase screens do not
     * share screen modules.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PurchaseFlowModule::class])
    abstract fun allPurchasesFragment(): AllPurchasesFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CancelMembershipFeedbackModule::class])
    abstract fun cancelMembershipFeedbackFragment(): CancelMembershipFeedbackFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ChangePasswordModule::class])
    abstract fun changePasswordFragment(): ChangePasswordFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, DeleteAccountModule::class])
    abstract fun deleteAccountFragment(): DeleteAccountFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, MarketingSettingsModule::class])
    abstract fun marketingSettingsFragment(): MarketingSettingsFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, MembershipCancelFragmentModule::class])
    abstract fun membershipCancelFragment(): MembershipCancelFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AccountMembershipDetailModule::class])
    abstract fun membershipDetailFragment(): MembershipDetailFragment

    /**
     * Two screen modules share one subcomponent with FragmentBaseModule, so the no-duplicate-key
     * rule spans all three. ReviewsSettingFragment below follows the same two-module shape.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, NotificationsSettingModule::class, NotificationsSettingFragmentModule::class])
    abstract fun notificationsSettingFragment(): NotificationsSettingFragment

    /**
     * Installing PersonalInformationChildren makes ProfileImageFragment's entry a child of this
     * fragment's injector. ScreenInjection reaches that entry only when ProfileImageFragment's
     * parentFragment chain leads to a fragment that is a HasAndroidInjector holding it. Otherwise
     * the lookup falls back to the Activity, which has no such entry.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PersonalInformationModule::class, PersonalInformationChildren::class])
    abstract fun personalInformationFragment(): PersonalInformationFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PurchasesHistoryModule::class, ViewTrackingModule::class])
    abstract fun purchasesFragment(): PurchasesFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ReviewsSettingModule::class, ReviewsSettingFragmentModule::class])
    abstract fun reviewsSettingFragment(): ReviewsSettingFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, AsyncAgreementIntroFragmentModule::class])
    abstract fun asyncAgreementIntroFragment(): AsyncAgreementIntroFragment

    /**
     * AsyncAgreementSignFragment takes FragmentModule as its screen module.
     * AsyncAgreementIntroFragment above has its own module, so the two async agreement screens
     * share only FragmentBaseModule.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, FragmentModule::class])
    abstract fun asyncAgreementSignFragment(): AsyncAgreementSignFragment

    /**
     * Dialogs are fragments as well. ScreenInjection injects a DialogFragment from
     * onFragmentPreAttached like any other fragment, so each dialog needs its own entry to have
     * its fields set.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CallStudioDialogModule::class])
    abstract fun callStudioDialog(): CallStudioDialog

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CheckInDialogModule::class])
    abstract fun checkInDialog(): CheckInDialog

    /**
     * GeoCheckInFragment gets two geo modules. GeoCheckInDialogFragment further down gets a
     * single, different module, GeoCheckInDialogFragmentModule.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, GeoCheckInSuccessModule::class, GeoCheckInFragmentModule::class])
    abstract fun geoCheckInFragment(): GeoCheckInFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, GooglePayCheckoutModule::class])
    abstract fun googlePayCheckoutFragment(): GooglePayCheckoutFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, InstructorAllClassesModule::class])
    abstract fun instructorAllClassesFragment(): InstructorAllClassesFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, InstructorBioModule::class])
    abstract fun instructorBioFragment(): InstructorBioFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, InstructorProfileFragmentModule::class])
    abstract fun instructorProfileFragment(): InstructorProfileFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, BirthdayDialogModule::class])
    abstract fun birthdayDialog(): BirthdayDialog

    /**
     * LocationSelectorModule and LocationSelectorModule2 go to two different list dialogs, and
     * each dialog also takes ViewTrackingModule.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, LocationSelectorModule::class, ViewTrackingModule::class])
    abstract fun componentListDialogFragment(): ComponentListDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CountryDialogModule::class])
    abstract fun countryFragment(): CountryFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, FirstTimeCheckinDialogModule::class])
    abstract fun firstTimeCheckinDialog(): FirstTimeCheckinDialog

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, GeoCheckInDialogFragmentModule::class])
    abstract fun geoCheckInDialogFragment(): GeoCheckInDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, LocationSettingsDialogModule::class])
    abstract fun locationSettingsDialog(): LocationSettingsDialog

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, LocationSelectorModule2::class, ViewTrackingModule::class])
    abstract fun regionSelectDialogFragment(): RegionSelectDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, WidgetNotificationDialogModule::class])
    abstract fun widgetNotificationDialog(): WidgetNotificationDialog

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, YirDialogFragmentModule::class])
    abstract fun yirDialogFragment(): YirDialogFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, FifthTabBottomSheetModule::class])
    abstract fun fifthTabBottomSheet(): FifthTabBottomSheet

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, MembershipModule::class])
    abstract fun customerSurveyFragment(): CustomerSurveyFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ClassHistoryModule::class])
    abstract fun classHistoryFragment(): ClassHistoryFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, FilterOptionsFragmentModule::class])
    abstract fun filterOptionsFragment(): FilterOptionsFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ScheduleFilterFragmentModule::class])
    abstract fun scheduleFilterFragment(): ScheduleFilterFragment

    /**
     * ScheduleFragment has the longest module list here, and it is the only entry with
     * ConnectivityModule and ScheduleChildren. Installing ScheduleChildren nests the class list's
     * injector inside this one.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ScheduleModule2::class, ViewTrackingModule::class, ConnectivityModule::class, ScheduleChildren::class])
    abstract fun scheduleFragment(): ScheduleFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, UpcomingReservationsModule::class])
    abstract fun upcomingReservationsFragment(): UpcomingReservationsFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, TrackingInformationModule::class])
    abstract fun trackingInformationDialog(): TrackingInformationDialog

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, TrackingSettingsModule::class])
    abstract fun trackingSettingsDialog(): TrackingSettingsDialog

    /**
     * BuyCheckoutFragment uses CheckoutModule and BuyFragment uses BuyModule, so the checkout and
     * buy screens do not share screen modules.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CheckoutModule::class])
    abstract fun buyCheckoutFragment(): BuyCheckoutFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, BuyModule::class, ViewTrackingModule::class])
    abstract fun buyFragment(): BuyFragment

    /**
     * CreditCardFormFragment has its own entry separate from CreditCardFormActivity. Each one is
     * injected on its own, with its own scope.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, CreditCardFormFragmentModule::class])
    abstract fun creditCardFormFragment(): CreditCardFormFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PaymentsModule::class])
    abstract fun otherPaymentsFragment(): OtherPaymentsFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PaymentMethodFragmentModule::class])
    abstract fun paymentMethodFragment(): PaymentMethodFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, PaymentOptionsFragmentModule::class])
    abstract fun paymentOptionsFragment(): PaymentOptionsFragment

    /**
     * ProductDetailFragment, ClassDetailFragment, ReservationDetailsFragment and SpotMapFragment
     * all add ViewTrackingModule next to their screen module.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ProductDetailModule::class, ViewTrackingModule::class])
    abstract fun productDetailFragment(): ProductDetailFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, HomeModule::class])
    abstract fun homeFragment(): HomeFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ClassDetailModule::class, ViewTrackingModule::class])
    abstract fun classDetailFragment(): ClassDetailFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ReservationDetailsModule::class, ViewTrackingModule::class])
    abstract fun reservationDetailsFragment(): ReservationDetailsFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ReserveConfirmationCheckedInModule::class])
    abstract fun reserveConfirmationCheckedInFragment(): ReserveConfirmationCheckedInFragment

    /**
     * ReserveConfirmationFragment and ReserveConfirmationCheckedInFragment are distinct classes
     * with distinct modules. The exact-class lookup never lets one stand in for the other.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ReserveConfirmationModule::class])
    abstract fun reserveConfirmationFragment(): ReserveConfirmationFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ReserveModalFragmentModule::class])
    abstract fun reserveModalFragment(): ReserveModalFragment

    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, SpotMapModule::class, ViewTrackingModule::class])
    abstract fun spotMapFragment(): SpotMapFragment

    /**
     * SmsOptInFragment takes ProfileFragmentModule as its screen module. It is the last entry in
     * FragmentBindings.
     */
    @FragmentScoped
    @ContributesAndroidInjector(modules = [FragmentBaseModule::class, ProfileFragmentModule::class])
    abstract fun smsOptInFragment(): SmsOptInFragment
}

/** The injectors of the fragments shown inside one screen, children of that screen's injector. */
@Module
abstract class ScheduleChildren {

    @ContributesAndroidInjector(modules = [ClassListModule::class])
    abstract fun classListFragment(): ClassListFragment
}

/** The dialogs shown by the personal information screen, children of its injector. */
@Module
abstract class PersonalInformationChildren {

    @ContributesAndroidInjector
    abstract fun profileImageFragment(): ProfileImageFragment
}
