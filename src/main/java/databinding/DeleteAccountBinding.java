/*
 * Holds typed references to the account deletion screen's eight child views under a LinearLayout
 * root. inflate produces the layout detached, optionally adds it to a parent, and hands the root
 * to bind. bind resolves the ids in field order. Only when every lookup succeeds is the immutable
 * binding built; otherwise the first absent id is reported through a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the delete account screen: the account email, the brand warning, the "I understand" switch, the password field and the delete button.
 */
public final class DeleteAccountBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView textEmail;

    public final TextView textBrandMessage;

    public final SwitchCompat switchIUnderstand;

    public final TextInputEditText currentPassword;

    public final TextInputLayout currentPasswordLayout;

    public final MarianaButton buttonDeleteAccount;

    public final MarianaProgressBar progressBar;

    /**
     * This snackbar host is a CoordinatorLayout child, not the root, because the root is a
     * LinearLayout. It is found by id like the other views.
     */
    public final CoordinatorLayout snackbarContainer;

    /**
     * Only bind reaches this, with every argument already checked non-null.
     */
    private DeleteAccountBinding(LinearLayout rootView, TextView textEmail, TextView textBrandMessage, SwitchCompat switchIUnderstand, TextInputEditText currentPassword, TextInputLayout currentPasswordLayout, MarianaButton buttonDeleteAccount, MarianaProgressBar progressBar, CoordinatorLayout snackbarContainer) {
        this.rootView = rootView;
        this.textEmail = textEmail;
        this.textBrandMessage = textBrandMessage;
        this.switchIUnderstand = switchIUnderstand;
        this.currentPassword = currentPassword;
        this.currentPasswordLayout = currentPasswordLayout;
        this.buttonDeleteAccount = buttonDeleteAccount;
        this.progressBar = progressBar;
        this.snackbarContainer = snackbarContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls
     * parent.addView.
     */
    public static DeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root, which bind needs;
        // parent is used only to derive layout params.
        View root = inflater.inflate(R.layout.delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static DeleteAccountBinding bind(View rootView) {
        // Holds the id under lookup, so after a break it is the first one not found.
        int id;
        // Control leaves this block only through a break; full success returns from inside it.
        missingId: {
            id = R.id.text_email;
            TextView textEmail = ViewBindings.findChildViewById(rootView, id);
            if (textEmail == null) {
                break missingId;
            }

            id = R.id.text_brand_message;
            TextView textBrandMessage = ViewBindings.findChildViewById(rootView, id);
            if (textBrandMessage == null) {
                break missingId;
            }

            id = R.id.switch_i_understand;
            SwitchCompat switchIUnderstand = ViewBindings.findChildViewById(rootView, id);
            if (switchIUnderstand == null) {
                break missingId;
            }

            id = R.id.current_password;
            TextInputEditText currentPassword = ViewBindings.findChildViewById(rootView, id);
            if (currentPassword == null) {
                break missingId;
            }

            id = R.id.current_password_layout;
            TextInputLayout currentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordLayout == null) {
                break missingId;
            }

            id = R.id.button_delete_account;
            MarianaButton buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (buttonDeleteAccount == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // This view is looked up last, so a layout lacking both it and an earlier view reports
            // the earlier one.
            id = R.id.snackbar_container;
            CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (snackbarContainer == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout; the root is not looked up
            // by id.
            return new DeleteAccountBinding((LinearLayout) rootView, textEmail, textBrandMessage, switchIUnderstand, currentPassword, currentPasswordLayout, buttonDeleteAccount, progressBar, snackbarContainer);
        }
        // getResourceName gives the package:type/name form. For example, an absent
        // switch_i_understand yields a message ending in id/switch_i_understand.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
