/*
 * Binds the draw-signature agreement screen. One AgreementFragment2 instance is exposed both as a
 * Fragment and as the SignatureStateCallback. AgreementSigner is built from that callback together
 * with the agreement repository, dispatcher pair, coroutine scope and event analytics, so the
 * signer reports its state back to the same fragment.
 */
package app.di2

import dagger.Module
import dagger.Provides
import androidx.fragment.app.Fragment
import app.analytics.EventAnalytics
import app.analytics.DispatcherPair
import app.logging.AppLogger
import app.signature.SignatureStateListener as SignatureStateCallback
import agreement.AgreementFragment2
import agreement.AgreementSigner
import com.caldano.gritty.repository.AgreementRepository
import kotlinx.coroutines.CoroutineScope

@Module
class AgreementDrawSignatureModule {
    init {
        AppLogger.logProvide()
    }

    @Provides
    fun provideAgreementDrawSignatureFragment(
            agreementDrawSignatureFragment: AgreementFragment2,
    ): Fragment {
        AppLogger.logProvide()
        return agreementDrawSignatureFragment
    }

    /**
     * Dagger resolves the stateCallback parameter of the signer provider below from this binding,
     * which is how AgreementSigner reaches the fragment.
     */
    @Provides
    fun provideAgreementDrawSignatureStateCallback(
            agreementDrawSignatureFragment: AgreementFragment2,
    ): SignatureStateCallback {
        AppLogger.logProvide()
        return agreementDrawSignatureFragment
    }

    @Provides
    fun provideAgreementDrawSignaturePresenter(
        agreementRepository: AgreementRepository,
        stateCallback: SignatureStateCallback,
        dispatcher: DispatcherPair,
        coroutineScope: CoroutineScope,
        eventAnalytics: EventAnalytics
    ): AgreementSigner {
        AppLogger.logProvide()
        return AgreementSigner(
            agreementRepository,
            stateCallback,
            dispatcher,
            coroutineScope,
            eventAnalytics
        )
    }
}
