/*
 * Gives typed access to the views of the torbe_rix layout. inflate builds the tree and passes it
 * to bind, which finds seven children by id in a fixed order. bind either throws for the first
 * absent one or hands them, with the root, to the private constructor. snackbarAnchor is never
 * looked up by id: the constructor stores the root itself there, so that field and getRoot always
 * return the same CoordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the SMS opt-in sheet (layout torbe_rix): title, opt-in text, toggle, phone field, save
 * button, loading view; the root is the snackbar anchor.
 */
public final class TorbeRixBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    /**
     * Filled from rootView in the constructor, not from a lookup, so bind never fails on account
     * of this view.
     */
    public final CoordinatorLayout snackbarAnchor;

    public final TextView titleView;

    public final TextView smsTextView;

    public final SwitchCompat textNotificationToggle;

    public final TextInputLayout phoneNumberLayout;

    public final TextInputEditText editTextPhoneNumber;

    public final Button saveButton;

    public final ProgressBar loadingView;

    /**
     * Takes no separate anchor parameter, so the anchor can never differ from the root.
     */
    private TorbeRixBinding(CoordinatorLayout rootView, TextView titleView, TextView smsTextView,
            SwitchCompat textNotificationToggle, TextInputLayout phoneNumberLayout,
            TextInputEditText editTextPhoneNumber, Button saveButton, ProgressBar loadingView) {
        this.rootView = rootView;
        this.snackbarAnchor = rootView;
        this.titleView = titleView;
        this.smsTextView = smsTextView;
        this.textNotificationToggle = textNotificationToggle;
        this.phoneNumberLayout = phoneNumberLayout;
        this.editTextPhoneNumber = editTextPhoneNumber;
        this.saveButton = saveButton;
        this.loadingView = loadingView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so that the binding wraps the new root rather than parent, then attaches
     * it only when attachToParent is true. In that case parent must be non-null, since addView is
     * called on it.
     */
    public static TorbeRixBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torbe_rix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static TorbeRixBinding bind(View rootView) {
        // After a break, id is the first of the seven lookups that came back null. For example,
        // with both save_button and loading_view absent, it holds save_button's id.
        int id;
        missingId: {
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.sms_text_view;
            TextView smsTextView = ViewBindings.findChildViewById(rootView, id);
            if (smsTextView == null) {
                break missingId;
            }

            id = R.id.text_notification_toggle;
            SwitchCompat textNotificationToggle = ViewBindings.findChildViewById(rootView, id);
            if (textNotificationToggle == null) {
                break missingId;
            }

            id = R.id.phone_number_layout;
            TextInputLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_phone_number;
            TextInputEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextPhoneNumber == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The layout root must be a CoordinatorLayout, because this cast value becomes both
            // rootView and snackbarAnchor; any other root type throws ClassCastException.
            return new TorbeRixBinding((CoordinatorLayout) rootView, titleView, smsTextView,
                    textNotificationToggle, phoneNumberLayout, editTextPhoneNumber, saveButton, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
