/*
 * Five int constants named after layouts, all blank finals assigned in the static block, so none
 * is a compile-time constant and readers fetch them from this class at run time.
 */
package paymentsheet.res;

public abstract class LayoutRes {
	public static final int stripe_fragment_payment_options_primary_button;

	public static final int stripe_fragment_payment_sheet_primary_button;

	public static final int stripe_fragment_primary_button_container;

	public static final int stripe_google_pay_button;

	public static final int stripe_primary_button;

	static {
		stripe_fragment_payment_options_primary_button = 2131493162;
		stripe_fragment_payment_sheet_primary_button = 2131493163;
		stripe_fragment_primary_button_container = 2131493164;
		stripe_google_pay_button = 2131493165;
		stripe_primary_button = 2131493174;
	}
}
