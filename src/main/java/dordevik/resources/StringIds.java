/*
 * Holds int identifiers for text strings as static final constants, grouped by name prefix into
 * account picking, errors, manual entry, networking, verification and input validation. The
 * abstract class has no state or methods, and callers read its fields statically. Each value is a
 * compile-time constant, so javac inlines it into readers and it can serve as a switch case label,
 * but a changed value only takes effect after those readers are recompiled. Values rise strictly
 * with the names, with gaps between several blocks.
 */
package dordevik.resources;

public abstract class StringIds {
    /**
     * The account picker block runs without gaps from 2131886939 to 2131886954: sixteen values,
     * counting the accountpicker_ and accounts_error_ entries that follow it in name order.
     */
    public static final int stripe_account_picker_confirm_account = 2131886939;
    public static final int stripe_account_picker_cta_confirm = 2131886940;
    public static final int stripe_account_picker_dropdown_hint = 2131886941;
    public static final int stripe_account_picker_error_no_account_available_desc = 2131886942;
    public static final int stripe_account_picker_error_no_account_available_title = 2131886943;
    public static final int stripe_account_picker_error_no_payment_method_title = 2131886944;
    public static final int stripe_account_picker_loading_desc = 2131886945;
    public static final int stripe_account_picker_loading_title = 2131886946;
    public static final int stripe_account_picker_multiselect_account = 2131886947;
    public static final int stripe_account_picker_select_account = 2131886948;
    public static final int stripe_account_picker_select_all_accounts = 2131886949;
    public static final int stripe_account_picker_singleselect_account = 2131886950;
    public static final int stripe_accountpicker_singleaccount_description = 2131886951;
    public static final int stripe_accounts_error_desc_manualentry = 2131886952;
    public static final int stripe_accounts_error_desc_no_retry = 2131886953;
    public static final int stripe_accounts_error_desc_retry = 2131886954;
    /**
     * Numbering jumps here from 2131886954 to 2131887024. The attach-linked-account error
     * description has a plain and a _manual_entry variant, and both share one title.
     */
    public static final int stripe_attachlinkedpaymentaccount_error_desc = 2131887024;
    public static final int stripe_attachlinkedpaymentaccount_error_desc_manual_entry = 2131887025;
    public static final int stripe_attachlinkedpaymentaccount_error_title = 2131887026;
    /**
     * Close dialog texts occupy 2131887061 to 2131887065: a back label, a confirm label, a
     * description with a separate _networking_ variant, and a title.
     */
    public static final int stripe_close_dialog_back = 2131887061;
    public static final int stripe_close_dialog_confirm = 2131887062;
    public static final int stripe_close_dialog_desc = 2131887063;
    public static final int stripe_close_dialog_networking_desc = 2131887064;
    public static final int stripe_close_dialog_title = 2131887065;
    public static final int stripe_consent_pane_manual_entry = 2131887066;
    public static final int stripe_consent_pane_manual_entry_microdeposits = 2131887067;
    public static final int stripe_consent_pane_tc = 2131887068;
    /**
     * Callouts come in pairs where a _no_business variant takes the next value after its base
     * name, for example through_link at 2131887076 and through_link_no_business at 2131887077; the
     * direct callout has no such variant.
     */
    public static final int stripe_data_accessible_callout_stripe_direct = 2131887075;
    public static final int stripe_data_accessible_callout_through_link = 2131887076;
    public static final int stripe_data_accessible_callout_through_link_no_business = 2131887077;
    public static final int stripe_data_accessible_callout_through_stripe = 2131887078;
    public static final int stripe_data_accessible_callout_through_stripe_no_business = 2131887079;
    /**
     * Four data type labels, for account details, balances, ownership and transactions, sit at
     * consecutive values 2131887080 to 2131887083.
     */
    public static final int stripe_data_accessible_type_accountdetails = 2131887080;
    public static final int stripe_data_accessible_type_balances = 2131887081;
    public static final int stripe_data_accessible_type_ownership = 2131887082;
    public static final int stripe_data_accessible_type_transactions = 2131887083;
    /**
     * Call-to-action labels come first, followed by title and description pairs for generic,
     * planned downtime and unplanned downtime errors. In each pair the _desc value is one below
     * its _title, because desc sorts before title.
     */
    public static final int stripe_error_cta_close = 2131887091;
    public static final int stripe_error_cta_manual_entry = 2131887092;
    public static final int stripe_error_cta_retry = 2131887093;
    public static final int stripe_error_cta_select_another_bank = 2131887094;
    public static final int stripe_error_generic_desc = 2131887095;
    public static final int stripe_error_generic_title = 2131887096;
    public static final int stripe_error_planned_downtime_desc = 2131887097;
    public static final int stripe_error_planned_downtime_title = 2131887098;
    public static final int stripe_error_unplanned_downtime_desc = 2131887099;
    public static final int stripe_error_unplanned_downtime_title = 2131887100;
    /**
     * Institution picker texts give description and title pairs for manual entry, no results and
     * pane errors, where the pane error description also has a _manual_entry variant. The
     * select-bank label follows at 2131887131.
     */
    public static final int stripe_institutionpicker_manual_entry_desc = 2131887124;
    public static final int stripe_institutionpicker_manual_entry_title = 2131887125;
    public static final int stripe_institutionpicker_no_results_desc = 2131887126;
    public static final int stripe_institutionpicker_no_results_title = 2131887127;
    public static final int stripe_institutionpicker_pane_error_desc = 2131887128;
    public static final int stripe_institutionpicker_pane_error_desc_manual_entry = 2131887129;
    public static final int stripe_institutionpicker_pane_error_title = 2131887130;
    public static final int stripe_institutionpicker_pane_select_bank = 2131887131;
    /**
     * Link account picker labels include a title with a _nobusiness variant, and the step-up
     * verification texts with a resend-code label follow them.
     */
    public static final int stripe_link_account_picker_cta = 2131887148;
    public static final int stripe_link_account_picker_disconnected = 2131887149;
    public static final int stripe_link_account_picker_new_account = 2131887150;
    public static final int stripe_link_account_picker_title = 2131887151;
    public static final int stripe_link_account_picker_title_nobusiness = 2131887152;
    public static final int stripe_link_stepup_verification_desc = 2131887153;
    public static final int stripe_link_stepup_verification_resend_code = 2131887154;
    public static final int stripe_link_stepup_verification_title = 2131887155;
    /**
     * Manual entry form labels for the account, its confirmation and the routing number, plus an
     * account type disclaimer and a microdeposits description, take 2131887157 to 2131887163.
     */
    public static final int stripe_manualentry_account = 2131887157;
    public static final int stripe_manualentry_account_type_disclaimer = 2131887158;
    public static final int stripe_manualentry_accountconfirm = 2131887159;
    public static final int stripe_manualentry_cta = 2131887160;
    public static final int stripe_manualentry_microdeposits_desc = 2131887161;
    public static final int stripe_manualentry_routing = 2131887162;
    public static final int stripe_manualentry_title = 2131887163;
    /**
     * The success description has four forms, made by combining with or without an account
     * (_noaccount) and with or without a descriptor code (_descriptorcode). The title has a plain
     * form and a _descriptorcode form.
     */
    public static final int stripe_manualentrysuccess_desc = 2131887164;
    public static final int stripe_manualentrysuccess_desc_descriptorcode = 2131887165;
    public static final int stripe_manualentrysuccess_desc_noaccount = 2131887166;
    public static final int stripe_manualentrysuccess_desc_noaccount_descriptorcode = 2131887167;
    public static final int stripe_manualentrysuccess_table_title = 2131887168;
    public static final int stripe_manualentrysuccess_title = 2131887169;
    public static final int stripe_manualentrysuccess_title_descriptorcode = 2131887170;
    /**
     * Networking texts run consecutively from 2131887173 to 2131887182. They cover a login warmup,
     * a save verification with a negative action, a phone number disclaimer and a verification
     * step.
     */
    public static final int stripe_networking_link_login_warmup_description = 2131887173;
    public static final int stripe_networking_link_login_warmup_email_label = 2131887174;
    public static final int stripe_networking_link_login_warmup_skip = 2131887175;
    public static final int stripe_networking_link_login_warmup_title = 2131887176;
    public static final int stripe_networking_save_to_link_verification_cta_negative = 2131887177;
    public static final int stripe_networking_save_to_link_verification_title = 2131887178;
    public static final int stripe_networking_signup_phone_number_disclaimer = 2131887179;
    public static final int stripe_networking_verification_desc = 2131887180;
    public static final int stripe_networking_verification_email = 2131887181;
    public static final int stripe_networking_verification_title = 2131887182;
    public static final int stripe_ok = 2131887183;
    public static final int stripe_partnerauth_loading_desc = 2131887185;
    public static final int stripe_partnerauth_loading_title = 2131887186;
    /**
     * Picker error texts jump to 2131887252 after the partnerauth loading pair, which ends at
     * 2131887186.
     */
    public static final int stripe_picker_error_desc = 2131887252;
    public static final int stripe_picker_error_title = 2131887253;
    public static final int stripe_picker_search_no_results = 2131887254;
    public static final int stripe_prepane_continue = 2131887257;
    public static final int stripe_prepane_partner_callout = 2131887258;
    public static final int stripe_prepane_title = 2131887259;
    /**
     * A generic search label comes first, followed by success pane texts for disconnecting,
     * finishing, linking more accounts, and a skip title and description.
     */
    public static final int stripe_search = 2131887267;
    public static final int stripe_success_infobox_accounts = 2131887277;
    public static final int stripe_success_pane_disconnect = 2131887278;
    public static final int stripe_success_pane_done = 2131887279;
    public static final int stripe_success_pane_link_more_accounts = 2131887280;
    public static final int stripe_success_pane_skip_desc = 2131887281;
    public static final int stripe_success_pane_skip_title = 2131887282;
    public static final int stripe_success_title = 2131887283;
    /**
     * Validation messages cover an account and confirmation mismatch, a missing or overlong
     * account, a routing number that is not a US one, and a missing or too short routing number.
     */
    public static final int stripe_validation_account_confirm_mismatch = 2131887295;
    public static final int stripe_validation_account_required = 2131887296;
    public static final int stripe_validation_account_too_long = 2131887297;
    public static final int stripe_validation_no_us_routing = 2131887298;
    public static final int stripe_validation_routing_required = 2131887299;
    public static final int stripe_validation_routing_too_short = 2131887300;
    /**
     * Verification errors cover an expired code with email and SMS variants, an invalid code, too
     * many attempts and an unexpected error, and end the file at 2131887306.
     */
    public static final int stripe_verification_codeExpired = 2131887301;
    public static final int stripe_verification_codeExpiredEmail = 2131887302;
    public static final int stripe_verification_codeExpiredSms = 2131887303;
    public static final int stripe_verification_codeInvalid = 2131887304;
    public static final int stripe_verification_maxAttemptsExceeded = 2131887305;
    public static final int stripe_verification_unexpectedError = 2131887306;
}
