/*
 * Binds the personal information form: bind looks up thirty-four views under a LinearLayout root,
 * one at a time, and passes them in declaration order to a private constructor that stores each in
 * a public final field. inflate builds the personal_information layout and delegates to bind. Most
 * text entries are split into a TextInputLayout and a TextInputEditText, each looked up under its
 * own id. The binding only caches references; it holds no form state and never reads or checks
 * what was typed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the personal information form: profile photo, name, contact, birth date, pronouns, home studio, country and address rows, emergency contact, SMS opt-in text and the password, save and delete actions.
 */
public final class PersonalInformationBinding implements ViewBinding {

    /**
     * Declared as LinearLayout to match the narrowed return type of getRoot. bind casts the given
     * root to it, so the layout's top element must be a LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Looked up by its own id among the views under the root, so it is a descendant of the
     * LinearLayout and never the root itself.
     */
    public final ScrollView scrollViewPersonalInfoLayout;

    public final FrameLayout loadingLayout;

    public final FrameLayout customerProfileContainer;

    public final ImageView customerProfileImageView;

    /**
     * Starts the pattern used through the rest of the form. Each xTextInputLayout field and the
     * editTextX field after it get separate ids and separate lookups, so a renamed id in the
     * layout breaks only its own lookup.
     */
    public final TextInputLayout firstNameTextInputLayout;

    public final TextInputEditText editTextFirstName;

    public final TextInputLayout lastNameTextInputLayout;

    public final TextInputEditText editTextLastName;

    public final TextInputLayout emailTextInputLayout;

    public final TextInputEditText editTextEmail;

    public final TextInputLayout phoneNumberTextInputLayout;

    public final TextInputEditText editTextPhoneNumber;

    public final TextInputLayout birthDateTextInputLayout;

    public final TextInputEditText editTextBirthDate;

    /**
     * A plain LinearLayout bound next to the pronouns pair. Like every field here it is required,
     * so removing it from the layout makes bind throw.
     */
    public final LinearLayout pronounsLayout;

    public final TextInputLayout pronounsTextInputLayout;

    public final TextInputEditText editTextPronounsPi;

    public final TextInputLayout homeLocationTextInputLayout;

    /**
     * Typed as TextInputEditText although named a selector, so code using this field gets the
     * edit-text API.
     */
    public final TextInputEditText homeLocationSelector;

    /**
     * Unlike the other edit fields, it has no matching TextInputLayout field in this binding; only
     * the edit view itself is looked up.
     */
    public final TextInputEditText countrySelector;

    /**
     * This binding sets no adapter or layout manager on the list. The screen that uses it has to
     * supply both before any rows can show.
     */
    public final RecyclerView recyclerviewInternationalAddress;

    /**
     * Starts four ec_ pairs (name, relationship, phone number, email), each bound like the
     * customer's own fields: a TextInputLayout followed by its TextInputEditText.
     */
    public final TextInputLayout ecNameTextInputLayout;

    public final TextInputEditText editTextEcName;

    public final TextInputLayout ecRelationshipTextInputLayout;

    public final TextInputEditText editTextEcRelationship;

    public final TextInputLayout ecPhoneNumberTextInputLayout;

    public final TextInputEditText editTextEcPhoneNumber;

    public final TextInputLayout ecEmailTextInputLayout;

    public final TextInputEditText editTextEcEmail;

    /**
     * A plain TextView, not an input field; bind only checks that it exists.
     */
    public final TextView smsOptInText;

    public final TextInputLayout changePasswordTextInputLayout;

    /**
     * Typed as TextInputEditText despite the button name, so any handler attached through this
     * field works with an edit-text view.
     */
    public final TextInputEditText changePasswordButton;

    /**
     * One of the two MarianaButton fields. It and deleteAccountButton are the last two lookups in
     * bind, so a missing one is reported only when every earlier view is present.
     */
    public final MarianaButton buttonSubmitPersonalInformation;

    public final MarianaButton deleteAccountButton;

    /**
     * The thirty-five parameters are positional and many share a type: eighteen are
     * TextInputEditText or TextInputLayout in alternation. Swapping two neighbours of the same
     * type compiles but binds the wrong view, so the order must follow the field list exactly.
     */
    private PersonalInformationBinding(LinearLayout rootView, ScrollView scrollViewPersonalInfoLayout, FrameLayout loadingLayout, FrameLayout customerProfileContainer, ImageView customerProfileImageView, TextInputLayout firstNameTextInputLayout, TextInputEditText editTextFirstName, TextInputLayout lastNameTextInputLayout, TextInputEditText editTextLastName, TextInputLayout emailTextInputLayout, TextInputEditText editTextEmail, TextInputLayout phoneNumberTextInputLayout, TextInputEditText editTextPhoneNumber, TextInputLayout birthDateTextInputLayout, TextInputEditText editTextBirthDate, LinearLayout pronounsLayout, TextInputLayout pronounsTextInputLayout, TextInputEditText editTextPronounsPi, TextInputLayout homeLocationTextInputLayout, TextInputEditText homeLocationSelector, TextInputEditText countrySelector, RecyclerView recyclerviewInternationalAddress, TextInputLayout ecNameTextInputLayout, TextInputEditText editTextEcName, TextInputLayout ecRelationshipTextInputLayout, TextInputEditText editTextEcRelationship, TextInputLayout ecPhoneNumberTextInputLayout, TextInputEditText editTextEcPhoneNumber, TextInputLayout ecEmailTextInputLayout, TextInputEditText editTextEcEmail, TextView smsOptInText, TextInputLayout changePasswordTextInputLayout, TextInputEditText changePasswordButton, MarianaButton buttonSubmitPersonalInformation, MarianaButton deleteAccountButton) {
        this.rootView = rootView;
        this.scrollViewPersonalInfoLayout = scrollViewPersonalInfoLayout;
        this.loadingLayout = loadingLayout;
        this.customerProfileContainer = customerProfileContainer;
        this.customerProfileImageView = customerProfileImageView;
        this.firstNameTextInputLayout = firstNameTextInputLayout;
        this.editTextFirstName = editTextFirstName;
        this.lastNameTextInputLayout = lastNameTextInputLayout;
        this.editTextLastName = editTextLastName;
        this.emailTextInputLayout = emailTextInputLayout;
        this.editTextEmail = editTextEmail;
        this.phoneNumberTextInputLayout = phoneNumberTextInputLayout;
        this.editTextPhoneNumber = editTextPhoneNumber;
        this.birthDateTextInputLayout = birthDateTextInputLayout;
        this.editTextBirthDate = editTextBirthDate;
        this.pronounsLayout = pronounsLayout;
        this.pronounsTextInputLayout = pronounsTextInputLayout;
        this.editTextPronounsPi = editTextPronounsPi;
        this.homeLocationTextInputLayout = homeLocationTextInputLayout;
        this.homeLocationSelector = homeLocationSelector;
        this.countrySelector = countrySelector;
        this.recyclerviewInternationalAddress = recyclerviewInternationalAddress;
        this.ecNameTextInputLayout = ecNameTextInputLayout;
        this.editTextEcName = editTextEcName;
        this.ecRelationshipTextInputLayout = ecRelationshipTextInputLayout;
        this.editTextEcRelationship = editTextEcRelationship;
        this.ecPhoneNumberTextInputLayout = ecPhoneNumberTextInputLayout;
        this.editTextEcPhoneNumber = editTextEcPhoneNumber;
        this.ecEmailTextInputLayout = ecEmailTextInputLayout;
        this.editTextEcEmail = editTextEcEmail;
        this.smsOptInText = smsOptInText;
        this.changePasswordTextInputLayout = changePasswordTextInputLayout;
        this.changePasswordButton = changePasswordButton;
        this.buttonSubmitPersonalInformation = buttonSubmitPersonalInformation;
        this.deleteAccountButton = deleteAccountButton;
    }

    /**
     * Returns the same LinearLayout that bind cast and passed in, not a descendant.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PersonalInformationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the form's own LinearLayout,
        // which bind then casts. Passing parent still gives the root its layout params, and parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.personal_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static PersonalInformationBinding bind(View rootView) {
        // Every lookup first writes its id here. A break therefore leaves id at the first view not
        // found, and the code after the block turns it into a resource name.
        int id;
        missingId: {
            // Each lookup is made against rootView, not against the view found before it, so
            // nesting in the layout does not matter; only the order of checks decides which
            // missing view gets reported.
            id = R.id.scroll_view_personal_info_layout;
            ScrollView scrollViewPersonalInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewPersonalInfoLayout == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.customer_profile_container;
            FrameLayout customerProfileContainer = ViewBindings.findChildViewById(rootView, id);
            if (customerProfileContainer == null) {
                break missingId;
            }

            id = R.id.customer_profile_image_view;
            ImageView customerProfileImageView = ViewBindings.findChildViewById(rootView, id);
            if (customerProfileImageView == null) {
                break missingId;
            }

            id = R.id.first_name_text_input_layout;
            TextInputLayout firstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstNameTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_first_name;
            TextInputEditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
            if (editTextFirstName == null) {
                break missingId;
            }

            id = R.id.last_name_text_input_layout;
            TextInputLayout lastNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastNameTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_last_name;
            TextInputEditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
            if (editTextLastName == null) {
                break missingId;
            }

            // Order matters only for reporting. If edit_text_email and sms_opt_in_text are both
            // absent, the message names edit_text_email, because it is checked earlier and the
            // break skips all later lookups.
            id = R.id.email_text_input_layout;
            TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_email;
            TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail == null) {
                break missingId;
            }

            id = R.id.phone_number_text_input_layout;
            TextInputLayout phoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_phone_number;
            TextInputEditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextPhoneNumber == null) {
                break missingId;
            }

            id = R.id.birth_date_text_input_layout;
            TextInputLayout birthDateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (birthDateTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_birth_date;
            TextInputEditText editTextBirthDate = ViewBindings.findChildViewById(rootView, id);
            if (editTextBirthDate == null) {
                break missingId;
            }

            // The pronouns group is bound as three views: the LinearLayout, then its
            // TextInputLayout, then the TextInputEditText.
            id = R.id.pronouns_layout;
            LinearLayout pronounsLayout = ViewBindings.findChildViewById(rootView, id);
            if (pronounsLayout == null) {
                break missingId;
            }

            id = R.id.pronouns_text_input_layout;
            TextInputLayout pronounsTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (pronounsTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_pronouns_pi;
            TextInputEditText editTextPronounsPi = ViewBindings.findChildViewById(rootView, id);
            if (editTextPronounsPi == null) {
                break missingId;
            }

            id = R.id.home_location_text_input_layout;
            TextInputLayout homeLocationTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeLocationTextInputLayout == null) {
                break missingId;
            }

            // Two selector lookups in a row, home_location_selector and then country_selector,
            // both expected to be TextInputEditText views.
            id = R.id.home_location_selector;
            TextInputEditText homeLocationSelector = ViewBindings.findChildViewById(rootView, id);
            if (homeLocationSelector == null) {
                break missingId;
            }

            id = R.id.country_selector;
            TextInputEditText countrySelector = ViewBindings.findChildViewById(rootView, id);
            if (countrySelector == null) {
                break missingId;
            }

            // The address list is found here only by id; bind never inspects its children, so a
            // missing list is caught only when this exact id is absent.
            id = R.id.recyclerview_international_address;
            RecyclerView recyclerviewInternationalAddress = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewInternationalAddress == null) {
                break missingId;
            }

            // The four ec_ pairs follow in name, relationship, phone number, email order, the same
            // order the constructor expects them.
            id = R.id.ec_name_text_input_layout;
            TextInputLayout ecNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (ecNameTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_ec_name;
            TextInputEditText editTextEcName = ViewBindings.findChildViewById(rootView, id);
            if (editTextEcName == null) {
                break missingId;
            }

            id = R.id.ec_relationship_text_input_layout;
            TextInputLayout ecRelationshipTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (ecRelationshipTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_ec_relationship;
            TextInputEditText editTextEcRelationship = ViewBindings.findChildViewById(rootView, id);
            if (editTextEcRelationship == null) {
                break missingId;
            }

            id = R.id.ec_phone_number_text_input_layout;
            TextInputLayout ecPhoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (ecPhoneNumberTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_ec_phone_number;
            TextInputEditText editTextEcPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (editTextEcPhoneNumber == null) {
                break missingId;
            }

            id = R.id.ec_email_text_input_layout;
            TextInputLayout ecEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (ecEmailTextInputLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_ec_email;
            TextInputEditText editTextEcEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEcEmail == null) {
                break missingId;
            }

            // The SMS text is a required lookup like the rest; no view in this binding is
            // optional.
            id = R.id.sms_opt_in_text;
            TextView smsOptInText = ViewBindings.findChildViewById(rootView, id);
            if (smsOptInText == null) {
                break missingId;
            }

            id = R.id.change_password_text_input_layout;
            TextInputLayout changePasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordTextInputLayout == null) {
                break missingId;
            }

            // Looked up by change_password_button, but the declared type is TextInputEditText, so
            // the layout must place an edit view under that id.
            id = R.id.change_password_button;
            TextInputEditText changePasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButton == null) {
                break missingId;
            }

            id = R.id.button_submit_personal_information;
            MarianaButton buttonSubmitPersonalInformation = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubmitPersonalInformation == null) {
                break missingId;
            }

            // Last lookup. A null here means all thirty-three earlier views were found.
            id = R.id.delete_account_button;
            MarianaButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountButton == null) {
                break missingId;
            }

            // Reached only after all thirty-four lookups succeed. The cast requires the root
            // itself to be a LinearLayout; otherwise a ClassCastException is thrown instead of the
            // missing-view error.
            return new PersonalInformationBinding((LinearLayout) rootView, scrollViewPersonalInfoLayout, loadingLayout, customerProfileContainer, customerProfileImageView, firstNameTextInputLayout, editTextFirstName, lastNameTextInputLayout, editTextLastName, emailTextInputLayout, editTextEmail, phoneNumberTextInputLayout, editTextPhoneNumber, birthDateTextInputLayout, editTextBirthDate, pronounsLayout, pronounsTextInputLayout, editTextPronounsPi, homeLocationTextInputLayout, homeLocationSelector, countrySelector, recyclerviewInternationalAddress, ecNameTextInputLayout, editTextEcName, ecRelationshipTextInputLayout, editTextEcRelationship, ecPhoneNumberTextInputLayout, editTextEcPhoneNumber, ecEmailTextInputLayout, editTextEcEmail, smsOptInText, changePasswordTextInputLayout, changePasswordButton, buttonSubmitPersonalInformation, deleteAccountButton);
        }
        // The resource name is the full package:type/entry form, so a missing delete button yields
        // a message ending in id/delete_account_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
