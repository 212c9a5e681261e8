/*
 * Dagger modules that each tie one concrete fragment or dialog class to the Fragment type, so
 * anything in that class's injector asking for a Fragment gets this very instance. Six of them
 * also bind the same instance to a callback interface the class implements, so collaborators in
 * its graph can call back into the fragment without knowing its class. The modules are abstract
 * and hold only @Binds methods, so Dagger needs no module instance. Each binding resolves only if
 * the fragment itself is already bound in the graph that includes the module.
 */
package app.di2

import agreement.AgreementSigningFragment
import androidx.fragment.app.Fragment
import app.account.AccountFragment
import app.account.MembershipCancelFragment
import app.account.NotificationsSettingFragment
import app.account.ReviewsSettingFragment
import app.agreement.AsyncAgreementIntroFragment
import app.dialogs.CallStudioDialog
import app.dialogs.CheckInDialog
import app.dialogs.GeoCheckInFragment
import app.instructor.ui.InstructorProfileFragment
import app.locationselect.BirthdayDialog
import app.locationselect.FirstTimeCheckinDialog
import app.locationselect.GeoCheckInDialogFragment
import app.locationselect.LocationSettingsDialog
import app.locationselect.WidgetNotificationDialog
import app.locationselect.YirDialogFragment
import app.navigation.FifthTabBottomSheet
import app.schedule.FilterOptionsFragment
import app.schedule.ScheduleFilterFragment
import checkout.CreditCardFormFragment
import checkout.PaymentMethodFragment
import checkout.PaymentOptionsFragment
import com.caldano.gritty.ui.reserve.ReserveModalFragment
import dagger.Binds
import app.schedule.WaitlistListener
import checkout.PaymentOptionsEventInjector
import checkout.PaymentUiStateInjector
import checkout.CreditCardStateInjector
import app.schedule.SessionListener
import app.schedule.ItemClickListener
import dagger.Module

// The fragments and dialogs whose screen has no module binding them as the Fragment of their injector.

@Module
abstract class AccountFragmentModule {
    /**
     * Dagger checks when it builds that the parameter type is a subtype of the return type. The
     * Fragment key may be bound only once per component, so putting two of these modules, or one
     * of them next to another Fragment binding, into one injector fails with a duplicate binding.
     */
    @Binds abstract fun fragment(fragment: AccountFragment): Fragment
}

@Module
abstract class AgreementSigningFragmentModule {
    @Binds abstract fun fragment(fragment: AgreementSigningFragment): Fragment
}

@Module
abstract class AsyncAgreementIntroFragmentModule {
    @Binds abstract fun fragment(fragment: AsyncAgreementIntroFragment): Fragment
}

@Module
abstract class BirthdayDialogModule {
    @Binds abstract fun fragment(fragment: BirthdayDialog): Fragment
}

@Module
abstract class CallStudioDialogModule {
    @Binds abstract fun fragment(fragment: CallStudioDialog): Fragment
}

@Module
abstract class CheckInDialogModule {
    @Binds abstract fun fragment(fragment: CheckInDialog): Fragment
}

@Module
abstract class CreditCardFormFragmentModule {
    @Binds abstract fun fragment(fragment: CreditCardFormFragment): Fragment
    /**
     * The fragment is also handed out as CreditCardStateInjector, so both keys resolve to one
     * object. If the class stops implementing that interface, this binding no longer compiles.
     */
    @Binds abstract fun stateCallback(fragment: CreditCardFormFragment): CreditCardStateInjector
}

@Module
abstract class FifthTabBottomSheetModule {
    @Binds abstract fun fragment(fragment: FifthTabBottomSheet): Fragment
}

@Module
abstract class FilterOptionsFragmentModule {
    @Binds abstract fun fragment(fragment: FilterOptionsFragment): Fragment
    /**
     * Likewise, a request for ItemClickListener gets the filter-options fragment itself.
     */
    @Binds abstract fun stateCallback(fragment: FilterOptionsFragment): ItemClickListener
}

@Module
abstract class FirstTimeCheckinDialogModule {
    @Binds abstract fun fragment(fragment: FirstTimeCheckinDialog): Fragment
}

@Module
abstract class GeoCheckInDialogFragmentModule {
    @Binds abstract fun fragment(fragment: GeoCheckInDialogFragment): Fragment
}

@Module
abstract class GeoCheckInFragmentModule {
    @Binds abstract fun fragment(fragment: GeoCheckInFragment): Fragment
}

@Module
abstract class InstructorProfileFragmentModule {
    @Binds abstract fun fragment(fragment: InstructorProfileFragment): Fragment
}

@Module
abstract class LocationSettingsDialogModule {
    @Binds abstract fun fragment(fragment: LocationSettingsDialog): Fragment
}

@Module
abstract class MembershipCancelFragmentModule {
    @Binds abstract fun fragment(fragment: MembershipCancelFragment): Fragment
}

@Module
abstract class NotificationsSettingFragmentModule {
    @Binds abstract fun fragment(fragment: NotificationsSettingFragment): Fragment
}

@Module
abstract class PaymentMethodFragmentModule {
    @Binds abstract fun fragment(fragment: PaymentMethodFragment): Fragment
    /**
     * A request for PaymentUiStateInjector here gets the payment-method fragment.
     */
    @Binds abstract fun stateCallback(fragment: PaymentMethodFragment): PaymentUiStateInjector
}

@Module
abstract class PaymentOptionsFragmentModule {
    @Binds abstract fun fragment(fragment: PaymentOptionsFragment): Fragment
    /**
     * A request for PaymentOptionsEventInjector gets the payment-options fragment that owns this
     * graph.
     */
    @Binds abstract fun stateCallback(fragment: PaymentOptionsFragment): PaymentOptionsEventInjector
}

@Module
abstract class ReserveModalFragmentModule {
    @Binds abstract fun fragment(fragment: ReserveModalFragment): Fragment
    /**
     * A request for WaitlistListener inside the reserve modal's graph gets the modal fragment.
     */
    @Binds abstract fun stateCallback(fragment: ReserveModalFragment): WaitlistListener
}

@Module
abstract class ReviewsSettingFragmentModule {
    @Binds abstract fun fragment(fragment: ReviewsSettingFragment): Fragment
}

@Module
abstract class ScheduleFilterFragmentModule {
    @Binds abstract fun fragment(fragment: ScheduleFilterFragment): Fragment
    /**
     * A request for SessionListener gets the schedule filter fragment.
     */
    @Binds abstract fun stateCallback(fragment: ScheduleFilterFragment): SessionListener
}

@Module
abstract class WidgetNotificationDialogModule {
    @Binds abstract fun fragment(fragment: WidgetNotificationDialog): Fragment
}

@Module
abstract class YirDialogFragmentModule {
    @Binds abstract fun fragment(fragment: YirDialogFragment): Fragment
}
