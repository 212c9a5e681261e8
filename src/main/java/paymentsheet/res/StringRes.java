/*
 * Int constants named after payment sheet strings, with values rising in field order. Thirty are
 * blank finals filled by the static block, and nine carry literals that Java copies into readers
 * as compile-time constants.
 */
package paymentsheet.res;

public abstract class StringRes {
	/**
	 * Blank final whose value is set in the static block, so to look it up you read the block, not
	 * this line.
	 */
	public static final int stripe_add_new_payment_method;

	public static final int stripe_bank_account_ending_in;

	public static final int stripe_blik_confirm_payment;

	public static final int stripe_network_error_message;

	public static final int stripe_paymentsheet_ach_continue_mandate;

	public static final int stripe_paymentsheet_ach_save_mandate;

	public static final int stripe_paymentsheet_ach_something_went_wrong;

	public static final int stripe_paymentsheet_add_payment_method_button_label;

	public static final int stripe_paymentsheet_add_payment_method_title;

	public static final int stripe_paymentsheet_address_element_primary_button;

	public static final int stripe_paymentsheet_address_element_shipping_address;

	public static final int stripe_paymentsheet_choose_payment_method;

	public static final int stripe_paymentsheet_close;

	/**
	 * Literal constant placed between blank finals; its value slots into the run the static block
	 * assigns around it, with close set one lower and enter_address_manually one higher.
	 */
	public static final int stripe_paymentsheet_confirm = 2131887202;

	public static final int stripe_paymentsheet_enter_address_manually;

	/**
	 * Another literal inside the run, one above enter_address_manually and one below microdeposit.
	 */
	public static final int stripe_paymentsheet_manage_your_payment_methods = 2131887204;

	public static final int stripe_paymentsheet_microdeposit;

	public static final int stripe_paymentsheet_or_pay_using;

	public static final int stripe_paymentsheet_or_pay_with_card;

	public static final int stripe_paymentsheet_pay_button_label;

	/**
	 * Fixed at one above pay_button_label and one below pay_with_bank_title, both of which are set
	 * in the static block.
	 */
	public static final int stripe_paymentsheet_pay_using = 2131887209;

	public static final int stripe_paymentsheet_pay_with_bank_title;

	public static final int stripe_paymentsheet_payment_method_item_card_number;

	public static final int stripe_paymentsheet_primary_button_processing;

	public static final int stripe_paymentsheet_remove_bank_account_title;

	public static final int stripe_paymentsheet_remove_pm;

	/**
	 * Start of four consecutive literal values; select_payment_method, one higher than the last of
	 * them, comes from the static block.
	 */
	public static final int stripe_paymentsheet_save = 2131887244;

	public static final int stripe_paymentsheet_save_a_new_payment_method = 2131887245;

	public static final int stripe_paymentsheet_save_for_future_payments = 2131887246;

	public static final int stripe_paymentsheet_save_this_card_with_merchant_name = 2131887247;

	public static final int stripe_paymentsheet_select_payment_method;

	/**
	 * These two literals follow select_payment_method directly in value.
	 */
	public static final int stripe_paymentsheet_test_mode_indicator = 2131887249;

	public static final int stripe_paymentsheet_total_amount = 2131887250;

	/**
	 * The upi_polling fields below receive a consecutive run of values in the static block.
	 */
	public static final int stripe_something_went_wrong;

	public static final int stripe_upi_polling_cancel;

	public static final int stripe_upi_polling_header;

	public static final int stripe_upi_polling_message;

	public static final int stripe_upi_polling_payment_failed_message;

	public static final int stripe_upi_polling_payment_failed_title;

	static {
		// Thirty assignments, one per blank final above; Java rejects the class if any is missing
		// or repeated, and they run once during class initialization before any reader sees the
		// fields.
		stripe_add_new_payment_method = 2131886956;
		stripe_bank_account_ending_in = 2131887035;
		stripe_blik_confirm_payment = 2131887052;
		stripe_network_error_message = 2131887172;
		stripe_paymentsheet_ach_continue_mandate = 2131887191;
		stripe_paymentsheet_ach_save_mandate = 2131887192;
		stripe_paymentsheet_ach_something_went_wrong = 2131887193;
		stripe_paymentsheet_add_payment_method_button_label = 2131887194;
		stripe_paymentsheet_add_payment_method_title = 2131887196;
		stripe_paymentsheet_address_element_primary_button = 2131887197;
		stripe_paymentsheet_address_element_shipping_address = 2131887198;
		stripe_paymentsheet_choose_payment_method = 2131887200;
		stripe_paymentsheet_close = 2131887201;
		stripe_paymentsheet_enter_address_manually = 2131887203;
		stripe_paymentsheet_microdeposit = 2131887205;
		stripe_paymentsheet_or_pay_using = 2131887206;
		stripe_paymentsheet_or_pay_with_card = 2131887207;
		stripe_paymentsheet_pay_button_label = 2131887208;
		stripe_paymentsheet_pay_with_bank_title = 2131887210;
		stripe_paymentsheet_payment_method_item_card_number = 2131887228;
		stripe_paymentsheet_primary_button_processing = 2131887241;
		stripe_paymentsheet_remove_bank_account_title = 2131887242;
		stripe_paymentsheet_remove_pm = 2131887243;
		stripe_paymentsheet_select_payment_method = 2131887248;
		stripe_something_went_wrong = 2131887276;
		stripe_upi_polling_cancel = 2131887290;
		stripe_upi_polling_header = 2131887291;
		stripe_upi_polling_message = 2131887292;
		stripe_upi_polling_payment_failed_message = 2131887293;
		stripe_upi_polling_payment_failed_title = 2131887294;
	}
}
