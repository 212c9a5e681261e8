package app.di2

import android.R as AndroidR
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.analytics.ReserveModalEvent
import com.caldano.gritty.ui.buy.BuyFlowActivity
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.BuyActivity
import com.caldano.gritty.ui.navigation.ClassesCompletedActivity
import com.caldano.gritty.ui.navigation.FifthTabActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.onboarding.CreateAccountActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import com.caldano.gritty.ui.stripe.CreditCardFormActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import ui.base.BackPressListener

/**
 * What every Activity that hosts screens has in its injector: its own lifecycle and scope, the
 * relays it shares with its fragments, its Navigator (pushing screens into the Activity's
 * BackPressListener container) and the injectors of the fragments and dialogs it shows. Each
 * such Activity adds a module binding itself as the AppCompatActivity and BackPressListener.
 */
@Module(
    includes = [
        ActivityLifecycleModule::class,
        ActivityRelayModule::class,
        AlertManagerModule::class,
        HomeNavigatorModule::class,
        FragmentBindings::class,
    ]
)
abstract class HostActivityModule

@Module
abstract class HomeActivityModule {
    @Binds abstract fun activity(activity: HomeActivity): AppCompatActivity
    @Binds abstract fun container(activity: HomeActivity): BackPressListener
}

@Module
abstract class BuyActivityModule {
    @Binds abstract fun activity(activity: BuyActivity): AppCompatActivity
    @Binds abstract fun container(activity: BuyActivity): BackPressListener
}

@Module
abstract class AccountActivityModule {
    @Binds abstract fun activity(activity: AccountActivity): AppCompatActivity
    @Binds abstract fun container(activity: AccountActivity): BackPressListener
}

@Module
abstract class FifthTabActivityModule {
    @Binds abstract fun activity(activity: FifthTabActivity): AppCompatActivity
    @Binds abstract fun container(activity: FifthTabActivity): BackPressListener
}

@Module
abstract class ClassesCompletedActivityModule {
    @Binds abstract fun activity(activity: ClassesCompletedActivity): AppCompatActivity
    @Binds abstract fun container(activity: ClassesCompletedActivity): BackPressListener
}

@Module
abstract class BuyFlowActivityModule {
    @Binds abstract fun activity(activity: BuyFlowActivity): AppCompatActivity
    @Binds abstract fun container(activity: BuyFlowActivity): BackPressListener
}

@Module
abstract class ReserveFlowActivityModule {
    @Binds abstract fun activity(activity: ReserveFlowActivity): AppCompatActivity
    @Binds abstract fun container(activity: ReserveFlowActivity): BackPressListener
}

@Module
abstract class ReservationDetailsActivityModule {
    @Binds abstract fun activity(activity: ReservationDetailsActivity): AppCompatActivity
    @Binds abstract fun container(activity: ReservationDetailsActivity): BackPressListener
}

@Module
abstract class CreditCardFormActivityModule {
    @Binds abstract fun activity(activity: CreditCardFormActivity): AppCompatActivity
    @Binds abstract fun container(activity: CreditCardFormActivity): BackPressListener
}

/**
 * Sign-up shows its steps in its own layout and only dialogs over it, so screens its Navigator
 * pushes go over the whole content; its screen-view tracker runs on the Activity's lifecycle.
 */
@Module
class CreateAccountActivityExtrasModule {
    @Provides
    fun provideContainer(): BackPressListener = BackPressListener { AndroidR.id.content }

    @Provides
    @ForActivity
    fun provideViewTracker(
        @ForActivity viewKey: ReserveModalEvent,
        eventAnalytics: EventAnalytics,
        @ForActivity lifecycle: Lifecycle,
    ): FilterState = ViewTrackingModule().provideViewTracker(viewKey, eventAnalytics, lifecycle)
}
