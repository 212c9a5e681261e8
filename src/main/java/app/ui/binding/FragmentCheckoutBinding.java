/*
 * Gives the checkout screen typed access to fifteen views plus the root. bind looks the views up
 * from a single id array into a View array of the same order. The private constructor then casts
 * each slot to its field type by index, so the id array and the constructor's indices must be kept
 * in step. The root doubles as checkoutRoot, because a child lookup never returns the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;

/**
 * Binding for fragment_checkout (the cart and checkout screen). rootView and checkoutRoot are the same
 * CoordinatorLayout, the snackbar host.
 */
public final class FragmentCheckoutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout checkoutRoot;

    @NonNull
    public final RecyclerView lineItemsList;

    @NonNull
    public final TextView subtotalText;

    @NonNull
    public final RecyclerView discountsList;

    @NonNull
    public final TextView taxText;

    @NonNull
    public final LinearLayout accountBalanceRow;

    @NonNull
    public final SwitchCompat accountBalanceSwitch;

    @NonNull
    public final ImageView accountBalanceLimitIcon;

    @NonNull
    public final TextView totalText;

    @NonNull
    public final TextView paymentMethodText;

    @NonNull
    public final TextView otherPaymentsText;

    @NonNull
    public final TextView agreementsText;

    @NonNull
    public final FrameLayout googlePayContainer;

    @NonNull
    public final TextView primaryCaption;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * views must come from bind, where index i holds the view found for ids[i]; for example,
     * views[5] is account_balance_switch and is cast to SwitchCompat. Inserting an id in the
     * middle of the array shifts every later slot. The casts then throw ClassCastException or put
     * the wrong view in a field.
     */
    private FragmentCheckoutBinding(@NonNull CoordinatorLayout rootView, View[] views) {
        this.rootView = rootView;
        // The same object as rootView, exposed as a public field because rootView is private.
        this.checkoutRoot = rootView;
        this.lineItemsList = (RecyclerView) views[0];
        this.subtotalText = (TextView) views[1];
        this.discountsList = (RecyclerView) views[2];
        this.taxText = (TextView) views[3];
        this.accountBalanceRow = (LinearLayout) views[4];
        this.accountBalanceSwitch = (SwitchCompat) views[5];
        this.accountBalanceLimitIcon = (ImageView) views[6];
        this.totalText = (TextView) views[7];
        this.paymentMethodText = (TextView) views[8];
        this.otherPaymentsText = (TextView) views[9];
        this.agreementsText = (TextView) views[10];
        this.googlePayContainer = (FrameLayout) views[11];
        this.primaryCaption = (TextView) views[12];
        this.primaryButton = (Button) views[13];
        this.progressBar = (ProgressBar) views[14];
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout parameters here, so the inflater returns the checkout root
        // itself. It is attached by hand below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in layout order; the first one missing throws, naming its id.
     */
    @NonNull
    public static FragmentCheckoutBinding bind(@NonNull View rootView) {
        // Fifteen ids, at indices 0 to 14, in exactly the order the constructor reads them.
        int[] ids = {
                R.id.line_items_list,
                R.id.subtotal_text,
                R.id.discounts_list,
                R.id.tax_text,
                R.id.account_balance_row,
                R.id.account_balance_switch,
                R.id.account_balance_limit_icon,
                R.id.total_text,
                R.id.payment_method_text,
                R.id.other_payments_text,
                R.id.agreements_text,
                R.id.google_pay_container,
                R.id.primary_caption,
                R.id.primary_button,
                R.id.progress_bar
        };
        // Sized from ids, so adding an id grows the array, but the constructor still needs a
        // matching line for the new index.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The first null stops the loop with an exception, so later ids are never looked up
            // and only the first missing one is named.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The cast to CoordinatorLayout runs only after all fifteen lookups succeeded.
        return new FragmentCheckoutBinding((CoordinatorLayout) rootView, views);
    }
}
