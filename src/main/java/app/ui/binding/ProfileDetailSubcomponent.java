/*
 * Binds the discount-code and gift-card screen: bind looks up ten ids from one array into a
 * matching View array, and the constructor casts each slot into a typed field. The root
 * CoordinatorLayout is stored under three names. inflate builds fragment_other_payments and
 * delegates to bind. Nothing here touches the inputs or buttons beyond holding references to them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;

/**
 * Binding for fragment_other_payments (discount code and gift card). root and snackbarContainer are the root CoordinatorLayout.
 */
public final class ProfileDetailSubcomponent implements ViewBinding {
    /**
     * rootView, root and snackbarContainer all reference the one CoordinatorLayout passed to the
     * constructor, so they can be used interchangeably.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final CoordinatorLayout snackbarContainer;

    @NonNull
    public final LinearLayout discountCodeSection;

    @NonNull
    public final LinearLayout discountCodeApplyContainer;

    @NonNull
    public final EditText discountCodeInput;

    @NonNull
    public final Button buttonDiscountCodeApply;

    @NonNull
    public final LinearLayout currentDiscountContainer;

    @NonNull
    public final TextView currentDiscountText;

    @NonNull
    public final Button buttonDiscountCodeRemove;

    @NonNull
    public final EditText giftCardInput;

    @NonNull
    public final Button buttonGiftCardApply;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * The index mapping follows the ids array in bind. Slot 9 comes from other_payments_loading
     * and lands in loadingView, the one slot whose id and field names differ. Inserting an id in
     * the middle of that array shifts every later slot, so both lists must change together.
     */
    private ProfileDetailSubcomponent(@NonNull CoordinatorLayout rootView, View[] views) {
        this.rootView = rootView;
        this.root = rootView;
        this.snackbarContainer = rootView;
        this.discountCodeSection = (LinearLayout) views[0];
        this.discountCodeApplyContainer = (LinearLayout) views[1];
        this.discountCodeInput = (EditText) views[2];
        this.buttonDiscountCodeApply = (Button) views[3];
        this.currentDiscountContainer = (LinearLayout) views[4];
        this.currentDiscountText = (TextView) views[5];
        this.buttonDiscountCodeRemove = (Button) views[6];
        this.giftCardInput = (EditText) views[7];
        this.buttonGiftCardApply = (Button) views[8];
        this.loadingView = (ProgressBar) views[9];
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileDetailSubcomponent inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so that the CoordinatorLayout root, not parent, is what reaches bind.
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_other_payments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order; the first one missing throws, naming its id.
     */
    @NonNull
    public static ProfileDetailSubcomponent bind(@NonNull View rootView) {
        // Ten ids, one per field after the root. Their order defines the slots the constructor
        // reads.
        int[] ids = {
                R.id.discount_code_section,
                R.id.discount_code_apply_container,
                R.id.discount_code_input,
                R.id.button_discount_code_apply,
                R.id.current_discount_container,
                R.id.current_discount_text,
                R.id.button_discount_code_remove,
                R.id.gift_card_input,
                R.id.button_gift_card_apply,
                R.id.other_payments_loading
        };
        View[] views = new View[ids.length];
        // Each id is resolved against rootView in turn, and the loop ends at the first null. If
        // both gift-card views are missing, the message names gift_card_input.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Reached only when all ten slots are non-null. The cast requires the root itself to be a
        // CoordinatorLayout.
        return new ProfileDetailSubcomponent((CoordinatorLayout) rootView, views);
    }
}
