/*
 * Wraps the Google Pay checkout layout, whose only looked-up view is the pay button. inflate
 * builds R.layout.fragment_google_pay_checkout and calls bind. bind finds the button, checks it
 * for null and passes it with the root to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.google.android.gms.wallet.button.PayButton;

/**
 * Binding for fragment_google_pay_checkout. rootView and googlePayContainer are the same
 * CoordinatorLayout, the snackbar host.
 */
public final class FragmentGooglePayCheckoutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout googlePayContainer;

    @NonNull
    public final PayButton googlePayButton;

    /**
     * googlePayContainer is set to rootView rather than looked up, because the container is the
     * root and findChildViewById searches only below it.
     */
    private FragmentGooglePayCheckoutBinding(@NonNull CoordinatorLayout rootView,
            @NonNull PayButton googlePayButton) {
        this.rootView = rootView;
        this.googlePayContainer = rootView;
        this.googlePayButton = googlePayButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGooglePayCheckoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives only layout parameters; the root is attached by hand, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_google_pay_checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGooglePayCheckoutBinding bind(@NonNull View rootView) {
        // With a single view there is no labeled block; the null check and the throw sit inline.
        int id = R.id.google_pay_button;
        PayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
        if (googlePayButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a CoordinatorLayout; otherwise this cast throws after the button was
        // found.
        return new FragmentGooglePayCheckoutBinding((CoordinatorLayout) rootView, googlePayButton);
    }
}
