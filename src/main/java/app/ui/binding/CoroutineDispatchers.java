/*
 * Holds typed references to the payment options layout: its CoordinatorLayout root and one
 * RecyclerView. inflate inflates without attaching, adds the view to parent only on request and
 * passes it to bind. bind finds the list by the id payment_options_list and throws naming that id
 * if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;

/**
 * Binding for fragment_payment_options (the reservation's payment-option list), under the name
 * PaymentOptionsFragment imports. root is the root CoordinatorLayout.
 */
public final class CoroutineDispatchers implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    private CoroutineDispatchers(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        // root is the same object as rootView and getRoot.
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoroutineDispatchers inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_payment_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoroutineDispatchers bind(@NonNull View rootView) {
        // With a single lookup no labelled block is needed; the field is recyclerView but the id
        // searched is payment_options_list.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.payment_options_list);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.payment_options_list);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a CoordinatorLayout.
        return new CoroutineDispatchers((CoordinatorLayout) rootView, recyclerView);
    }
}
