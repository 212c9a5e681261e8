/*
 * Holds int identifiers for drawable images as static final constants, with no methods or state;
 * being abstract, the class cannot be instantiated directly. Each value is a compile-time constant
 * that javac copies into every class reading it, so a changed value only takes effect once those
 * classes are recompiled.
 */
package dordevik.resources;

public abstract class DrawableIds {
    /**
     * Values rise in the same order as the names and none repeats, from 2131165572 here to
     * 2131165720 at the end, with gaps such as 2131165575 to 2131165582.
     */
    public static final int stripe_check_account = 2131165572;
    public static final int stripe_check_base = 2131165573;
    public static final int stripe_check_routing = 2131165574;
    public static final int stripe_consent_logo_ellipsis = 2131165575;
    public static final int stripe_ic_arrow_right_circle = 2131165582;
    public static final int stripe_ic_bank = 2131165583;
    public static final int stripe_ic_brandicon_institution = 2131165618;
    public static final int stripe_ic_brandicon_institution_circle = 2131165619;
    public static final int stripe_ic_check = 2131165622;
    public static final int stripe_ic_check_circle = 2131165623;
    public static final int stripe_ic_check_circle_emtpy = 2131165624;
    public static final int stripe_ic_checkbox_no = 2131165625;
    public static final int stripe_ic_checkbox_yes = 2131165626;
    public static final int stripe_ic_edit = 2131165639;
    public static final int stripe_ic_loading_spinner = 2131165644;
    public static final int stripe_ic_mail = 2131165646;
    public static final int stripe_ic_radio_no = 2131165695;
    public static final int stripe_ic_radio_yes = 2131165696;
    public static final int stripe_ic_warning = 2131165704;
    public static final int stripe_ic_warning_circle = 2131165705;
    public static final int stripe_logo = 2131165718;
    public static final int stripe_prepane_phone_bg = 2131165720;
}
