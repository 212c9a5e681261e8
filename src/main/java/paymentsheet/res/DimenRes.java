/*
 * Int constants named after payment sheet dimension resources, running one apart from 2131100529
 * to 2131100564 in field order. Seven are blank finals filled by the static block; the rest are
 * literal compile-time constants that are copied into readers.
 */
package paymentsheet.res;

public abstract class DimenRes {
	public static final int stripe_paymentsheet_add_payment_method_form_stroke_width = 2131100529;

	public static final int stripe_paymentsheet_add_pm_card_elevation = 2131100530;

	public static final int stripe_paymentsheet_add_pm_card_elevation_selected = 2131100531;

	public static final int stripe_paymentsheet_add_pm_card_height = 2131100532;

	public static final int stripe_paymentsheet_add_pm_card_stroke_width = 2131100533;

	public static final int stripe_paymentsheet_add_pm_card_stroke_width_selected = 2131100534;

	public static final int stripe_paymentsheet_add_pm_card_width = 2131100535;

	public static final int stripe_paymentsheet_button_container_spacing = 2131100536;

	/**
	 * Left blank here and set in the static block, so its value falls in sequence between its
	 * neighbours even though it is assigned later in the file.
	 */
	public static final int stripe_paymentsheet_button_container_spacing_bottom;

	public static final int stripe_paymentsheet_card_elevation = 2131100538;

	public static final int stripe_paymentsheet_card_stroke_width = 2131100539;

	public static final int stripe_paymentsheet_card_stroke_width_selected = 2131100540;

	public static final int stripe_paymentsheet_cardwidget_margin_horizontal = 2131100541;

	public static final int stripe_paymentsheet_cardwidget_margin_vertical = 2131100542;

	public static final int stripe_paymentsheet_error_textsize = 2131100543;

	public static final int stripe_paymentsheet_form_textsize = 2131100544;

	public static final int stripe_paymentsheet_googlepay_button_height = 2131100545;

	public static final int stripe_paymentsheet_googlepay_button_margin = 2131100546;

	/**
	 * First of three consecutive blank finals, which together receive the values that fill the run
	 * between the literal fields above and below.
	 */
	public static final int stripe_paymentsheet_loading_container_height;

	public static final int stripe_paymentsheet_loading_indicator_size;

	public static final int stripe_paymentsheet_loading_indicator_stroke_width;

	public static final int stripe_paymentsheet_max_primary_button_height = 2131100550;

	public static final int stripe_paymentsheet_minimum_tap_size = 2131100551;

	/**
	 * With the next field, another pair assigned in the static block; as non-constant finals they
	 * are read from this class at run time rather than copied into callers.
	 */
	public static final int stripe_paymentsheet_outer_spacing_horizontal;

	public static final int stripe_paymentsheet_outer_spacing_top;

	public static final int stripe_paymentsheet_paymentmethod_icon_height = 2131100554;

	public static final int stripe_paymentsheet_paymentmethod_icon_width = 2131100555;

	public static final int stripe_paymentsheet_paymentoption_card_height = 2131100556;

	public static final int stripe_paymentsheet_paymentoption_card_width = 2131100557;

	public static final int stripe_paymentsheet_paymentoptions_margin_bottom = 2131100558;

	public static final int stripe_paymentsheet_paymentoptions_margin_top = 2131100559;

	public static final int stripe_paymentsheet_primary_button_height = 2131100560;

	public static final int stripe_paymentsheet_primary_button_icon_padding = 2131100561;

	public static final int stripe_paymentsheet_primary_button_icon_size = 2131100562;

	/**
	 * Last blank final of the class, likewise set in the static block.
	 */
	public static final int stripe_paymentsheet_primary_button_padding;

	public static final int stripe_paymentsheet_toolbar_elevation = 2131100564;

	static {
		// Each blank final above must be assigned exactly once here or the class does not compile,
		// so removing a line or adding a duplicate assignment breaks the build.
		stripe_paymentsheet_button_container_spacing_bottom = 2131100537;
		stripe_paymentsheet_loading_container_height = 2131100547;
		stripe_paymentsheet_loading_indicator_size = 2131100548;
		stripe_paymentsheet_loading_indicator_stroke_width = 2131100549;
		stripe_paymentsheet_outer_spacing_horizontal = 2131100552;
		stripe_paymentsheet_outer_spacing_top = 2131100553;
		stripe_paymentsheet_primary_button_padding = 2131100563;
	}
}
