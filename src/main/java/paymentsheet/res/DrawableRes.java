/*
 * Int constants named after payment sheet drawables. Nineteen are blank finals assigned in the
 * static block; only the three chevron fields and the testmode background carry literal values.
 */
package paymentsheet.res;

public abstract class DrawableRes {
	public static final int stripe_google_pay_mark;

	public static final int stripe_ic_delete_symbol;

	public static final int stripe_ic_paymentsheet_add_dark;

	public static final int stripe_ic_paymentsheet_add_light;

	public static final int stripe_ic_paymentsheet_back;

	public static final int stripe_ic_paymentsheet_card_amex;

	public static final int stripe_ic_paymentsheet_card_dinersclub;

	public static final int stripe_ic_paymentsheet_card_discover;

	public static final int stripe_ic_paymentsheet_card_jcb;

	public static final int stripe_ic_paymentsheet_card_mastercard;

	public static final int stripe_ic_paymentsheet_card_unionpay;

	public static final int stripe_ic_paymentsheet_card_unknown;

	public static final int stripe_ic_paymentsheet_card_visa;

	public static final int stripe_ic_paymentsheet_close;

	/**
	 * Literal initializers make this field and the next two compile-time constants, which are
	 * copied into any class that reads them.
	 */
	public static final int stripe_ic_paymentsheet_ctil_chevron = 2131165661;

	public static final int stripe_ic_paymentsheet_ctil_chevron_down = 2131165662;

	public static final int stripe_ic_paymentsheet_ctil_chevron_up = 2131165663;

	public static final int stripe_ic_paymentsheet_googlepay_primary_button_checkmark;

	public static final int stripe_ic_paymentsheet_googlepay_primary_button_lock;

	public static final int stripe_ic_paymentsheet_link;

	public static final int stripe_ic_paymentsheet_polling_failure;

	public static final int stripe_link_mark;

	/**
	 * Shares its name with a field in ColorRes but holds a different value, so callers must
	 * qualify it with the class they mean.
	 */
	public static final int stripe_paymentsheet_testmode_background = 2131165719;

	static {
		// Fills the nineteen blank finals in declaration order; the run from add_dark through
		// close holds consecutive values that end just before the chevron literals.
		stripe_google_pay_mark = 2131165576;
		stripe_ic_delete_symbol = 2131165634;
		stripe_ic_paymentsheet_add_dark = 2131165649;
		stripe_ic_paymentsheet_add_light = 2131165650;
		stripe_ic_paymentsheet_back = 2131165651;
		stripe_ic_paymentsheet_card_amex = 2131165652;
		stripe_ic_paymentsheet_card_dinersclub = 2131165653;
		stripe_ic_paymentsheet_card_discover = 2131165654;
		stripe_ic_paymentsheet_card_jcb = 2131165655;
		stripe_ic_paymentsheet_card_mastercard = 2131165656;
		stripe_ic_paymentsheet_card_unionpay = 2131165657;
		stripe_ic_paymentsheet_card_unknown = 2131165658;
		stripe_ic_paymentsheet_card_visa = 2131165659;
		stripe_ic_paymentsheet_close = 2131165660;
		stripe_ic_paymentsheet_googlepay_primary_button_checkmark = 2131165664;
		stripe_ic_paymentsheet_googlepay_primary_button_lock = 2131165665;
		stripe_ic_paymentsheet_link = 2131165666;
		stripe_ic_paymentsheet_polling_failure = 2131165693;
		stripe_link_mark = 2131165717;
	}
}
