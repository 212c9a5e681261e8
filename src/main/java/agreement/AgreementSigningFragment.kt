/*
 * Sets up the screen that starts agreement signing and then hands control to AgreementFragment.
 * newInstance packs the customer, cart, product and pop-to tag into arguments. onCreateView clears
 * the shared AgreementState and copies those ids into it. It also publishes the tag to
 * BaseNavigationActivity.currentTag. onViewCreated then pushes AgreementFragment through the
 * injected navigator, and onDestroy clears the tag again.
 */
package agreement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.putArgs
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.Navigator
import dagger.android.HasAndroidInjector as BackButtonHandler
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import ui.base.BaseToolbarFragment

/**
 * BackButtonHandler is an import alias for dagger's HasAndroidInjector, so the required member is
 * androidInjector, supplied by the injected child injector.
 */
class AgreementSigningFragment : BaseToolbarFragment(),
    BackButtonHandler {
    companion object {
        fun newInstance(
            customerId: String,
            cartId: String,
            productId: String,
            popToTagOrigin: String
        ): AgreementSigningFragment {
            AppLogger.debug()
            return AgreementSigningFragment().putArgs(
                "CUSTOMER_ID" to customerId,
                "CART_ID" to cartId,
                "PRODUCT_ID" to productId,
                "TAG_KEY" to popToTagOrigin
            )
        }
    }

    init {
        AppLogger.start()
    }

    /**
     * Bundle.getBoolean gives false when the key is absent, and newInstance does not put this key.
     */
    private val showBackButton: Boolean by lazy {
        requireArguments().getBoolean("SHOW_BACK_BUTTON_KEY")
    }

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var agreementSharedMemory: AgreementSharedMemory

    lateinit var pendingAgreementInfo: AgreementSharedMemory.AgreementState

    override fun showsBackButton() = showBackButton

    override fun androidInjector() = childFragmentInjector

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppLogger.debug()
        // The state is a process-wide singleton, so reset comes first to drop values left by an
        // earlier flow before the new ids are written.
        pendingAgreementInfo = agreementSharedMemory.state
        pendingAgreementInfo.reset()
        // Missing arguments become "" rather than the "0" that reset sets, so an absent id is
        // stored as an empty string.
        pendingAgreementInfo.customerId =
            requireArguments().getString("CUSTOMER_ID", "")
        pendingAgreementInfo.productId =
            requireArguments().getString("PRODUCT_ID", "")
        pendingAgreementInfo.cartId = requireArguments().getString("CART_ID", "")
        // popToTag is shared across the activity, so it is cleared again in onDestroy.
        BaseNavigationActivity.currentTag = requireArguments().getString("TAG_KEY", "")
        AppLogger.info { "popToTag=${BaseNavigationActivity.currentTag}, customerId=${pendingAgreementInfo.customerId}, cartId=${pendingAgreementInfo.cartId}, productId=${pendingAgreementInfo.productId}" }
        return inflater.inflate(R.layout.fragment_agreement_signing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug {
            "currentAgreementIndex=${pendingAgreementInfo.currentAgreementIndex}, agreementCount=${pendingAgreementInfo.agreementCount}"
        }
        super.onViewCreated(view, savedInstanceState)
        AppLogger.info { "---> navigator.push(AgreementSigningFragment)" }
        // The pushed fragment gets an empty Bundle; the ids are passed only through the shared
        // state filled in onCreateView.
        navigator.push(AgreementFragment().apply { arguments = Bundle() })
    }

    override fun onDestroy() {
        AppLogger.debug()
        super.onDestroy()
        // Clearing happens on destroy rather than on view teardown, so the tag stays set while the
        // fragment sits in the back stack.
        BaseNavigationActivity.currentTag = null
    }
}
