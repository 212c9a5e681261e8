/*
 * Holds int constants named after payment sheet color resources. Most are literals, which makes
 * them compile-time constants that Java copies into every class reading them. Five are blank
 * finals set in the static block and read from this class at run time. Values rise in field order.
 */
package paymentsheet.res;

public abstract class ColorRes {
	public static final int stripe_accent_color_default = 2131034938;

	public static final int stripe_control_normal_color_default = 2131034954;

	public static final int stripe_paymentsheet_add_payment_method_form_stroke = 2131034960;

	public static final int stripe_paymentsheet_add_pm_card_selected_stroke = 2131034961;

	public static final int stripe_paymentsheet_add_pm_card_unselected_stroke = 2131034962;

	public static final int stripe_paymentsheet_background = 2131034963;

	public static final int stripe_paymentsheet_card_stroke = 2131034964;

	public static final int stripe_paymentsheet_country_chevron_color = 2131034965;

	public static final int stripe_paymentsheet_elements_background_default = 2131034966;

	public static final int stripe_paymentsheet_elements_background_disabled = 2131034967;

	public static final int stripe_paymentsheet_elements_background_states = 2131034968;

	public static final int stripe_paymentsheet_form = 2131034969;

	public static final int stripe_paymentsheet_form_border = 2131034970;

	public static final int stripe_paymentsheet_form_error = 2131034971;

	public static final int stripe_paymentsheet_googlepay_divider_background = 2131034972;

	public static final int stripe_paymentsheet_googlepay_divider_line = 2131034973;

	public static final int stripe_paymentsheet_googlepay_divider_text = 2131034974;

	/**
	 * Blank final with no initializer; Java requires the static block to assign it exactly once,
	 * and because it is not a constant expression it cannot be used as a switch case label.
	 */
	public static final int stripe_paymentsheet_googlepay_primary_button_background_color;

	public static final int stripe_paymentsheet_googlepay_primary_button_tint_color;

	public static final int stripe_paymentsheet_header_text = 2131034977;

	public static final int stripe_paymentsheet_link_mark = 2131034978;

	public static final int stripe_paymentsheet_payment_method_label_text = 2131034979;

	public static final int stripe_paymentsheet_payment_method_label_text_disabled = 2131034980;

	public static final int stripe_paymentsheet_payment_option_selected_stroke = 2131034981;

	public static final int stripe_paymentsheet_payment_option_unselected_stroke = 2131034982;

	public static final int stripe_paymentsheet_primary_button_confirming_progress = 2131034983;

	public static final int stripe_paymentsheet_primary_button_default_background = 2131034984;

	/**
	 * Also assigned in the static block, so a change there reaches readers without recompiling
	 * them, unlike the literal fields whose values are copied.
	 */
	public static final int stripe_paymentsheet_primary_button_success_background;

	public static final int stripe_paymentsheet_save_checkbox_color = 2131034986;

	/**
	 * This field and the next are blank finals that are set together in the static block.
	 */
	public static final int stripe_paymentsheet_testmode_background;

	public static final int stripe_paymentsheet_testmode_text;

	public static final int stripe_paymentsheet_textinput_color = 2131034989;

	public static final int stripe_paymentsheet_textinputlayout_hint = 2131034990;

	public static final int stripe_paymentsheet_title_text = 2131034991;

	public static final int stripe_paymentsheet_toolbar_items_color = 2131034992;

	/**
	 * The value skips two numbers after the previous field, while most of the neighbouring values
	 * here step by one.
	 */
	public static final int stripe_text_color_secondary = 2131034995;

	public static final int stripe_title_text_color = 2131034996;

	public static final int stripe_toolbar_color_default = 2131034997;

	public static final int stripe_toolbar_color_default_dark = 2131034998;

	static {
		// Runs during class initialization, so these five values are in place before any other
		// class can read them; each fills a gap in the literal sequence above.
		stripe_paymentsheet_googlepay_primary_button_background_color = 2131034975;
		stripe_paymentsheet_googlepay_primary_button_tint_color = 2131034976;
		stripe_paymentsheet_primary_button_success_background = 2131034985;
		stripe_paymentsheet_testmode_background = 2131034987;
		stripe_paymentsheet_testmode_text = 2131034988;
	}
}
