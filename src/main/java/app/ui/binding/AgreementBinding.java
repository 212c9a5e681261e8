/*
 * Holds typed references to the views of the agreement signature layout, rooted in a
 * CoordinatorLayout. inflate inflates without attaching, adds the view to parent only on request
 * and then calls bind. bind takes the root as agreementLayout by casting and finds the six child
 * views by id in a fixed order, throwing on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaSignature;

/**
 * Binding for the cart agreement's signature sheet (layout agreement): close button, signer's
 * name, signature pad, clear, sign button and a progress overlay. agreementLayout is the root.
 */
public final class AgreementBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout agreementLayout;

    @NonNull
    public final ImageButton agreementXButton;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final MarianaSignature signatureView;

    @NonNull
    public final TextView agreementClear;

    @NonNull
    public final MarianaButton buttonAgreementSignAndFinish;

    @NonNull
    public final FrameLayout progressOverlay;

    private AgreementBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout agreementLayout, @NonNull ImageButton agreementXButton,
            @NonNull TextView agreementText, @NonNull MarianaSignature signatureView,
            @NonNull TextView agreementClear, @NonNull MarianaButton buttonAgreementSignAndFinish,
            @NonNull FrameLayout progressOverlay) {
        this.rootView = rootView;
        this.agreementLayout = agreementLayout;
        this.agreementXButton = agreementXButton;
        this.agreementText = agreementText;
        this.signatureView = signatureView;
        this.agreementClear = agreementClear;
        this.buttonAgreementSignAndFinish = buttonAgreementSignAndFinish;
        this.progressOverlay = progressOverlay;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false keeps the result the layout root; inflating with true would return parent,
        // and bind would then cast and search the wrong view.
        View root = inflater.inflate(R.layout.agreement, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    @NonNull
    public static AgreementBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so leaving the block leaves id naming the view
        // that failed.
        missingId: {
            // Throws ClassCastException before any lookup if the layout root is not a
            // CoordinatorLayout.
            CoordinatorLayout agreementLayout = (CoordinatorLayout) rootView;

            // Lookups run in this order and stop at the first miss: if agreement_text and
            // agreement_clear are both absent, only agreement_text is reported.
            id = R.id.agreement_x_button;
            ImageButton agreementXButton = ViewBindings.findChildViewById(rootView, id);
            if (agreementXButton == null) {
                break missingId;
            }

            id = R.id.agreement_text;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }

            id = R.id.signature_view;
            MarianaSignature signatureView = ViewBindings.findChildViewById(rootView, id);
            if (signatureView == null) {
                break missingId;
            }

            id = R.id.agreement_clear;
            TextView agreementClear = ViewBindings.findChildViewById(rootView, id);
            if (agreementClear == null) {
                break missingId;
            }

            id = R.id.button_agreement_sign_and_finish;
            MarianaButton buttonAgreementSignAndFinish = ViewBindings.findChildViewById(rootView, id);
            if (buttonAgreementSignAndFinish == null) {
                break missingId;
            }

            id = R.id.progress_overlay;
            FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
            if (progressOverlay == null) {
                break missingId;
            }

            // Passes the root twice, once as rootView and once as agreementLayout.
            return new AgreementBinding((CoordinatorLayout) rootView, agreementLayout,
                    agreementXButton, agreementText, signatureView, agreementClear,
                    buttonAgreementSignAndFinish, progressOverlay);
        }
        // getResourceName gives the full package:type/entry name, so the message says which layout
        // id was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException, not a null return, so bind either yields every view or none.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
