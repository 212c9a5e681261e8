/*
 * Holds typed references to the post-purchase signature layout, whose root is a CoordinatorLayout.
 * inflate inflates without attaching, adds the view to parent on request and hands it to bind.
 * bind casts the root to contentRoot, then finds the close, signature, hint, clear, submit and
 * loading views by id in that order, throwing on the first one it cannot find.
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
 * Binding for the post-purchase agreement's signature sheet (layout async_agreement_sign): close
 * button, signature pad, hint, clear, submit button and a loading overlay. contentRoot is the root.
 */
public final class AsyncAgreementSignBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Same object as rootView; returned by getRoot as well.
     */
    @NonNull
    public final CoordinatorLayout contentRoot;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final MarianaSignature signatureView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final MarianaButton submitButton;

    @NonNull
    public final FrameLayout loadingView;

    private AsyncAgreementSignBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout contentRoot, @NonNull ImageButton closeButton,
            @NonNull MarianaSignature signatureView, @NonNull TextView hintText,
            @NonNull TextView clearButton, @NonNull MarianaButton submitButton,
            @NonNull FrameLayout loadingView) {
        this.rootView = rootView;
        this.contentRoot = contentRoot;
        this.closeButton = closeButton;
        this.signatureView = signatureView;
        this.hintText = hintText;
        this.clearButton = clearButton;
        this.submitButton = submitButton;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AsyncAgreementSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached while inflating, so the returned view is the layout's root rather than
        // parent, which bind relies on.
        View root = inflater.inflate(R.layout.async_agreement_sign, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent may not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    @NonNull
    public static AsyncAgreementSignBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the block skips the return, and id then names the lookup that came back
        // null.
        missingId: {
            // The root itself needs no lookup; a root that is not a CoordinatorLayout fails here
            // with ClassCastException.
            CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // Uses the same id name, signature_view, as the cart agreement sheet's pad; each
            // binding searches only under its own root.
            id = R.id.signature_view;
            MarianaSignature signatureView = ViewBindings.findChildViewById(rootView, id);
            if (signatureView == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.clear_button;
            TextView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.submit_button;
            MarianaButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.loading_view;
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // rootView and contentRoot receive the same view.
            return new AsyncAgreementSignBinding((CoordinatorLayout) rootView, contentRoot,
                    closeButton, signatureView, hintText, clearButton, submitButton, loadingView);
        }
        // For example, a layout without loading_view passes the first five lookups and reports
        // R.id.loading_view here.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so a caller never gets a binding with a null view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
