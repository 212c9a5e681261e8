/*
 * Binds the agreement-signing screen. The injected AgreementFragment is exposed as a Fragment and
 * as SignatureStateCallback, and AgreementStateMachine receives that callback along with the
 * agreement repository, dispatcher pair and coroutine scope, so state changes flow from the state
 * machine to the same fragment.
 */
package app.di2

import dagger.Module
import dagger.Provides
import agreement.AgreementFragment
import agreement.AgreementStateMachine
import androidx.fragment.app.Fragment
import app.analytics.DispatcherPair
import app.logging.AppLogger
import app.signature.SignatureStateListener as SignatureStateCallback
import com.caldano.gritty.repository.AgreementRepository
import kotlinx.coroutines.CoroutineScope

@Module
class AgreementSigningModule {
    init {
        AppLogger.logProvide()
    }

    @Provides
    fun provideAgreementSigningFragment(agreementSigningFragment: AgreementFragment): Fragment {
        AppLogger.logProvide()
        return agreementSigningFragment
    }

    @Provides
    fun provideAgreementSigningStateCallback(agreementSigningFragment: AgreementFragment): SignatureStateCallback {
        AppLogger.logProvide()
        return agreementSigningFragment
    }

    /**
     * Unlike the draw-signature signer, this provider injects no EventAnalytics;
     * AgreementStateMachine takes exactly these four arguments in this order.
     */
    @Provides
    fun provideAgreementSigningPresenter(
        agreementRepository: AgreementRepository,
        stateCallback: SignatureStateCallback,
        dispatcher: DispatcherPair,
        coroutineScope: CoroutineScope
    ): AgreementStateMachine {
        AppLogger.logProvide()
        return AgreementStateMachine(
            agreementRepository,
            stateCallback,
            dispatcher,
            coroutineScope)
    }
}
