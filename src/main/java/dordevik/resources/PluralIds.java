/*
 * Holds int identifiers for plural strings as compile-time constants that javac inlines into every
 * reader, so readers must be recompiled after a value changes.
 */
package dordevik.resources;

public abstract class PluralIds {
    /**
     * The thirteen values run without gaps from 2131755029 to 2131755041 in name order, and their
     * range overlaps neither the DrawableIds range nor the StringIds range.
     */
    public static final int stripe_account_picker_cta_link = 2131755029;
    public static final int stripe_account_picker_error_no_payment_method_desc = 2131755030;
    public static final int stripe_attachlinkedpaymentaccount_desc = 2131755031;
    public static final int stripe_attachlinkedpaymentaccount_desc_no_business = 2131755032;
    public static final int stripe_attachlinkedpaymentaccount_title = 2131755033;
    public static final int stripe_success_networking_save_to_link_failed = 2131755034;
    public static final int stripe_success_pane_has_business_name = 2131755035;
    public static final int stripe_success_pane_has_connected_account_name = 2131755036;
    public static final int stripe_success_pane_link_with_business_name = 2131755037;
    public static final int stripe_success_pane_link_with_connected_account_name = 2131755038;
    public static final int stripe_success_pane_link_with_no_business_name = 2131755039;
    public static final int stripe_success_pane_networking_save_to_link_failed_no_business = 2131755040;
    public static final int stripe_success_pane_no_business_name = 2131755041;
}
