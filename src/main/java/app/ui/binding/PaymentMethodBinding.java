/*
 * Builds the card-payment screen binding: bind looks three ids up into an array, and the
 * constructor casts each slot to its field type. The root CoordinatorLayout fills three fields at
 * once. inflate builds fragment_payment_method and then calls bind, which also works on a root
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;

/**
 * Binding for fragment_payment_method (choosing the card to pay with). root and snackbarAnchor are the root CoordinatorLayout.
 */
public final class PaymentMethodBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final CoordinatorLayout snackbarAnchor;

    @NonNull
    public final RecyclerView cardsList;

    @NonNull
    public final Button buttonAddCard;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Slot positions must match the id array in bind: 0 is payment_method_cards, 1 is
     * payment_method_add_card and 2 is payment_method_progress. A view of the wrong class fails
     * here with a ClassCastException, not in bind.
     */
    private PaymentMethodBinding(@NonNull CoordinatorLayout rootView, View[] views) {
        this.rootView = rootView;
        this.root = rootView;
        this.snackbarAnchor = rootView;
        this.cardsList = (RecyclerView) views[0];
        this.buttonAddCard = (Button) views[1];
        this.progressBar = (ProgressBar) views[2];
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and attaches by hand afterwards, so bind receives the
        // CoordinatorLayout root rather than parent. A null parent with attachToParent true fails
        // at addView.
        View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first one missing throws, naming its id.
     */
    @NonNull
    public static PaymentMethodBinding bind(@NonNull View rootView) {
        int[] ids = {
                R.id.payment_method_cards,
                R.id.payment_method_add_card,
                R.id.payment_method_progress
        };
        View[] views = new View[ids.length];
        // Stops at the first null. If the add-card button and the progress bar are both absent,
        // only payment_method_add_card is reported, and the progress id is never looked up.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new PaymentMethodBinding((CoordinatorLayout) rootView, views);
    }
}
