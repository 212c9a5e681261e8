/*
 * Exposes the injected AsyncAgreementSignFragment both as the Fragment that fragment-scoped
 * providers consume and as its SignatureView interface, returning the argument unchanged in each
 * case.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.agreement.AsyncAgreementSignFragment
import app.logging.AppLogger as XplorLogger
import app.signature.AsyncAgreementView as SignatureView
import dagger.Module
import dagger.Provides

@Module
class FragmentModule {

    init {
        XplorLogger.log()
    }

    @Provides
    fun provideFragment(fragment: AsyncAgreementSignFragment): Fragment {
        XplorLogger.log()
        return fragment
    }

    @Provides
    fun provideFragmentView(fragment: AsyncAgreementSignFragment): SignatureView {
        XplorLogger.log()
        return fragment
    }
}
