/*
 * Binds the credit card form layout with a table-driven lookup. An array of thirteen ids, ordered
 * to match the fields c through o, is resolved by a loop into a parallel View array. The
 * constructor then casts each slot to its field type by index. The root can itself carry one of
 * the listed ids, and in that case it is matched directly rather than searched for.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.view.CardInputWidget;

/**
 * Binding for credit_card_form (the card form). Its fields keep the one-letter names the form
 * fragment reads; j is the root.
 */
public final class CreditCardFormBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /** delete button */
    @NonNull
    public final TextView c;

    /** submit button */
    @NonNull
    public final MarianaButton d;

    /** name on card */
    @NonNull
    public final TextInputEditText e;

    /** postal code */
    @NonNull
    public final TextInputEditText f;

    /** name field layout (errors) */
    @NonNull
    public final TextInputLayout g;

    /** postal code field layout (errors) */
    @NonNull
    public final TextInputLayout h;

    /** read-only notice */
    @NonNull
    public final TextView i;

    /** snackbar host (the root) */
    @NonNull
    public final CoordinatorLayout j;

    /** progress */
    @NonNull
    public final ProgressBar k;

    /** save-required note */
    @NonNull
    public final TextView l;

    /** save-card check box */
    @NonNull
    public final CheckBox m;

    /** save-card row */
    @NonNull
    public final LinearLayout n;

    /** Stripe card widget */
    @NonNull
    public final CardInputWidget o;

    /**
     * views must follow the ids order: index 0 becomes c and index 12 becomes o. Reordering the
     * ids array or these casts without changing the other puts a view in the wrong field or throws
     * ClassCastException.
     */
    private CreditCardFormBinding(@NonNull CoordinatorLayout rootView, View[] views) {
        this.rootView = rootView;
        this.c = (TextView) views[0];
        this.d = (MarianaButton) views[1];
        this.e = (TextInputEditText) views[2];
        this.f = (TextInputEditText) views[3];
        this.g = (TextInputLayout) views[4];
        this.h = (TextInputLayout) views[5];
        this.i = (TextView) views[6];
        // When the root carries the snackbar anchor id, bind places the root in slot 7, which
        // makes j the same object as rootView.
        this.j = (CoordinatorLayout) views[7];
        this.k = (ProgressBar) views[8];
        this.l = (TextView) views[9];
        this.m = (CheckBox) views[10];
        this.n = (LinearLayout) views[11];
        this.o = (CardInputWidget) views[12];
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditCardFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not the parent, is returned and
        // bound. The root is added to parent afterwards only when asked.
        View root = inflater.inflate(R.layout.credit_card_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first one missing throws, naming its id. The root is
     * the snackbar host j itself.
     */
    @NonNull
    public static CreditCardFormBinding bind(@NonNull View rootView) {
        // The order of this array is the contract with the constructor's indices: thirteen entries
        // for thirteen fields.
        int[] ids = {
                R.id.credit_card_delete,
                R.id.credit_card_submit,
                R.id.credit_card_full_name,
                R.id.credit_card_postal_code,
                R.id.credit_card_full_name_layout,
                R.id.credit_card_postal_code_layout,
                R.id.credit_card_read_only_notice,
                R.id.credit_card_snackbar_anchor,
                R.id.credit_card_progress,
                R.id.credit_card_save_required_note,
                R.id.credit_card_save,
                R.id.credit_card_save_container,
                R.id.credit_card_input
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches only beneath the root, so an id equal to the root's own
            // id is answered with the root itself. Without this, the anchor id would come back
            // null and throw.
            views[i] = ids[i] == rootView.getId() ? rootView : ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first absent id. For example, if credit_card_save is
                // absent, slots 0 to 9 are already filled and the message names the id at index
                // 10.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new CreditCardFormBinding((CoordinatorLayout) rootView, views);
    }
}
