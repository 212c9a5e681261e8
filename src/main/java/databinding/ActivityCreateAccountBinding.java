/*
 * Holds typed references to the views of the sign-up layout, so the screen reaches each one
 * through a field instead of looking it up. inflate inflates the layout and hands its root to
 * bind. bind resolves every id once, in a fixed order, and passes the results to the private
 * constructor. The fields are final and set only there. The header is an included layout, so it is
 * reached through its own HeaderBinding rather than as a View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.HeaderBinding;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for sign-up: the toolbar, the account form with the preferred studio, the marketing opt-ins, the terms and policy links and the sign-up button, with its progress views.
 */
public final class ActivityCreateAccountBinding implements ViewBinding {

    /**
     * The root is kept private and handed out only through getRoot; bind casts it to LinearLayout,
     * so the layout's top element must be one.
     */
    private final LinearLayout rootView;

    /**
     * Not a View but the binding of the header layout, built in bind from the view found under
     * toolbar_layout; the header's own views are reached through it.
     */
    public final HeaderBinding toolbarLayout;

    public final CoordinatorLayout snackbarAnchor;

    public final ScrollView scrollView;

    public final LinearLayout contentLayout;

    /**
     * The form fields come in pairs, a TextInputLayout followed by a TextInputEditText, in the
     * same order in which bind looks them up.
     */
    public final TextInputLayout firstNameLayout;

    public final TextInputEditText editTextFirstName;

    public final TextInputLayout lastNameLayout;

    public final TextInputEditText editTextLastName;

    public final TextInputLayout emailLayout;

    public final TextInputEditText editTextEmail;

    public final TextInputLayout passwordLayout;

    public final TextInputEditText editTextPassword;

    public final TextInputLayout phoneLayout;

    public final TextInputEditText editTextPhoneNumber;

    public final TextInputLayout pronounsLayout;

    public final TextInputEditText editTextPronouns;

    public final TextInputLayout locationLayout;

    public final TextInputEditText locationSelector;

    public final LinearLayout textNotificationSettingsLayout;

    /**
     * bind requires every view, the SMS and marketing ones included, so a layout variant that
     * lacks any one of them fails to bind as a whole.
     */
    public final LinearLayout smsOptInLayout;

    public final TextView emailMarketingCopy;

    public final CheckBox newsletterCheckBox;

    public final TextView smsOptInHeader;

    public final SwitchMaterial smsConfirmSwitch;

    public final TextView smsMarketingCopy;

    public final CheckBox termsCheckBox;

    public final TextView termsLink;

    public final TextView privacyPolicyLink;

    public final TextView caPolicyLink;

    public final MarianaButton signUpButton;

    public final MarianaProgressBar formProgress;

    public final FrameLayout overlayProgress;

    /**
     * Private, so bind is the only caller, and it calls this only after every lookup has
     * succeeded; no field of an instance is ever null. The arguments are positional, so a new view
     * has to go in the same place here, in the field list and in bind's final call.
     */
    private ActivityCreateAccountBinding(LinearLayout rootView, HeaderBinding toolbarLayout, CoordinatorLayout snackbarAnchor, ScrollView scrollView, LinearLayout contentLayout, TextInputLayout firstNameLayout, TextInputEditText editTextFirstName, TextInputLayout lastNameLayout, TextInputEditText editTextLastName, TextInputLayout emailLayout, TextInputEditText editTextEmail, TextInputLayout passwordLayout, TextInputEditText editTextPassword, TextInputLayout phoneLayout, TextInputEditText editTextPhoneNumber, TextInputLayout pronounsLayout, TextInputEditText editTextPronouns, TextInputLayout locationLayout, TextInputEditText locationSelector, LinearLayout textNotificationSettingsLayout, LinearLayout smsOptInLayout, TextView emailMarketingCopy, CheckBox newsletterCheckBox, TextView smsOptInHeader, SwitchMaterial smsConfirmSwitch, TextView smsMarketingCopy, CheckBox termsCheckBox, TextView termsLink, TextView privacyPolicyLink, TextView caPolicyLink, MarianaButton signUpButton, MarianaProgressBar formProgress, FrameLayout overlayProgress) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.snackbarAnchor = snackbarAnchor;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.firstNameLayout = firstNameLayout;
        this.editTextFirstName = editTextFirstName;
        this.lastNameLayout = lastNameLayout;
        this.editTextLastName = editTextLastName;
        this.emailLayout = emailLayout;
        this.editTextEmail = editTextEmail;
        this.passwordLayout = passwordLayout;
        this.editTextPassword = editTextPassword;
        this.phoneLayout = phoneLayout;
        this.editTextPhoneNumber = editTextPhoneNumber;
        this.pronounsLayout = pronounsLayout;
        this.editTextPronouns = editTextPronouns;
        this.locationLayout = locationLayout;
        this.locationSelector = locationSelector;
        this.textNotificationSettingsLayout = textNotificationSettingsLayout;
        this.smsOptInLayout = smsOptInLayout;
        this.emailMarketingCopy = emailMarketingCopy;
        this.newsletterCheckBox = newsletterCheckBox;
        this.smsOptInHeader = smsOptInHeader;
        this.smsConfirmSwitch = smsConfirmSwitch;
        this.smsMarketingCopy = smsMarketingCopy;
        this.termsCheckBox = termsCheckBox;
        this.termsLink = termsLink;
        this.privacyPolicyLink = privacyPolicyLink;
        this.caPolicyLink = caPolicyLink;
        this.signUpButton = signUpButton;
        this.formProgress = formProgress;
        this.overlayProgress = overlayProgress;
    }

    /**
     * Returns the root typed as LinearLayout, which Java allows as a covariant override of
     * ViewBinding.getRoot.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root is not attached, and the inflater ignores the layout_ attributes on
     * the layout's root element because there is no parent to build layout params from.
     */
    public static ActivityCreateAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCreateAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the inflater returns the layout's own root
        // rather than parent, while a non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_create_account, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException after the inflation has already happened.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ActivityCreateAccountBinding bind(View rootView) {
        // Set before each lookup, so when a lookup fails it still holds that view's id for the
        // message after the block.
        int id;
        // Labelled block: each break skips the successful return and lands on the throw below, so
        // only a complete set of views reaches the constructor.
        missingId: {
            id = R.id.toolbar_layout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            // HeaderBinding.bind runs its own lookups and may throw for a missing header view
            // before any of the remaining ids here are checked.
            HeaderBinding toolbarLayout = HeaderBinding.bind(toolbarLayoutView);

            // The lookups stop at the first failure, so when several views are missing only the
            // first in this order is named; for example, snackbar_anchor is reported before
            // scroll_view.
            id = R.id.snackbar_anchor;
            // findChildViewById is generic, so the assignment casts its result; a view of another
            // class under this id throws ClassCastException here, not the missing-view error.
            CoordinatorLayout snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.first_name_layout;
            TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstNameLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_first_name;
            TextInputEditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
            if (editTextFirstName == null) {
                break missingId;
            }

            id = R.id.last_name_layout;
            TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastNameLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_last_name;
            TextInputEditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
            if (editTextLastName == null) {
                break missingId;
            }

            id = R.id.email_layout;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_email;
            TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail == null) {
                break missingId;
            }

            id = R.id.password_layout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_password;
            TextInputEditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextPassword == null) {
                break missingId;
            }

            id = R.id.phone_layout;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_phone_number;
            TextInputEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextPhoneNumber == null) {
                break missingId;
            }

            id = R.id.pronouns_layout;
            TextInputLayout pronounsLayout = ViewBindings.findChildViewById(rootView, id);
            if (pronounsLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_pronouns;
            TextInputEditText editTextPronouns = ViewBindings.findChildViewById(rootView, id);
            if (editTextPronouns == null) {
                break missingId;
            }

            id = R.id.location_layout;
            TextInputLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
            if (locationLayout == null) {
                break missingId;
            }

            // The same cast applies to location_selector: the layout must declare a
            // TextInputEditText, or a subclass of it, under this id.
            id = R.id.location_selector;
            TextInputEditText locationSelector = ViewBindings.findChildViewById(rootView, id);
            if (locationSelector == null) {
                break missingId;
            }

            id = R.id.text_notification_settings_layout;
            LinearLayout textNotificationSettingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (textNotificationSettingsLayout == null) {
                break missingId;
            }

            id = R.id.sms_opt_in_layout;
            LinearLayout smsOptInLayout = ViewBindings.findChildViewById(rootView, id);
            if (smsOptInLayout == null) {
                break missingId;
            }

            id = R.id.email_marketing_copy;
            TextView emailMarketingCopy = ViewBindings.findChildViewById(rootView, id);
            if (emailMarketingCopy == null) {
                break missingId;
            }

            id = R.id.newsletter_check_box;
            CheckBox newsletterCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (newsletterCheckBox == null) {
                break missingId;
            }

            id = R.id.sms_opt_in_header;
            TextView smsOptInHeader = ViewBindings.findChildViewById(rootView, id);
            if (smsOptInHeader == null) {
                break missingId;
            }

            id = R.id.sms_confirm_switch;
            SwitchMaterial smsConfirmSwitch = ViewBindings.findChildViewById(rootView, id);
            if (smsConfirmSwitch == null) {
                break missingId;
            }

            id = R.id.sms_marketing_copy;
            TextView smsMarketingCopy = ViewBindings.findChildViewById(rootView, id);
            if (smsMarketingCopy == null) {
                break missingId;
            }

            id = R.id.terms_check_box;
            CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.terms_link;
            TextView termsLink = ViewBindings.findChildViewById(rootView, id);
            if (termsLink == null) {
                break missingId;
            }

            id = R.id.privacy_policy_link;
            TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLink == null) {
                break missingId;
            }

            id = R.id.ca_policy_link;
            TextView caPolicyLink = ViewBindings.findChildViewById(rootView, id);
            if (caPolicyLink == null) {
                break missingId;
            }

            // MarianaButton is an app view class; the layout must declare it, or a subclass of it,
            // under sign_up_button, or the cast fails.
            id = R.id.sign_up_button;
            MarianaButton signUpButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpButton == null) {
                break missingId;
            }

            id = R.id.form_progress;
            MarianaProgressBar formProgress = ViewBindings.findChildViewById(rootView, id);
            if (formProgress == null) {
                break missingId;
            }

            // This is the last lookup; passing it means every argument of the constructor call
            // below is non-null.
            id = R.id.overlay_progress;
            FrameLayout overlayProgress = ViewBindings.findChildViewById(rootView, id);
            if (overlayProgress == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a LinearLayout throws
            // ClassCastException after all the lookups have succeeded.
            return new ActivityCreateAccountBinding((LinearLayout) rootView, toolbarLayout, snackbarAnchor, scrollView, contentLayout, firstNameLayout, editTextFirstName, lastNameLayout, editTextLastName, emailLayout, editTextEmail, passwordLayout, editTextPassword, phoneLayout, editTextPhoneNumber, pronounsLayout, editTextPronouns, locationLayout, locationSelector, textNotificationSettingsLayout, smsOptInLayout, emailMarketingCopy, newsletterCheckBox, smsOptInHeader, smsConfirmSwitch, smsMarketingCopy, termsCheckBox, termsLink, privacyPolicyLink, caPolicyLink, signUpButton, formProgress, overlayProgress);
        }
        // getResourceName returns the name in the form package:id/entry, so for a missing
        // terms_check_box the message ends in id/terms_check_box rather than showing a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, and no partly bound object is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
