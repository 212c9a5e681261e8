/*
 * Int constants named after view ids. The first eight copy the fields of the same name in the
 * paymentsheet library's R.id class, and the remaining nine are literal values.
 */
package paymentsheet.res;

import com.stripe.android.paymentsheet.R;

public abstract class IdRes {
	/**
	 * These eight follow whatever R.id holds, while the literals below stay fixed even if the
	 * library's ids change.
	 */
	public static final int confirmed_icon = R.id.confirmed_icon;

	public static final int confirming_icon = R.id.confirming_icon;

	public static final int google_pay_button_layout = R.id.google_pay_button_layout;

	public static final int google_pay_payment_button = R.id.google_pay_payment_button;

	public static final int google_pay_primary_button = R.id.google_pay_primary_button;

	public static final int label = R.id.label;

	public static final int lock_icon = R.id.lock_icon;

	public static final int primary_button = R.id.primary_button;

	/**
	 * The literal fields are compile-time constants, so readers keep the copied value until they
	 * are recompiled.
	 */
	public static final int payment_options_primary_button_fragment_container_view = 2131297175;

	public static final int payment_sheet_primary_button_fragment_container_view = 2131297177;

	public static final int stripe_add_payment_method_footer = 2131297375;

	public static final int stripe_add_payment_method_form = 2131297376;

	public static final int stripe_default_reader_id = 2131297378;

	public static final int stripe_payment_methods_add_card = 2131297379;

	public static final int stripe_payment_methods_add_fpx = 2131297380;

	public static final int stripe_payment_methods_add_netbanking = 2131297381;

	public static final int stripe_payment_methods_footer = 2131297382;
}
