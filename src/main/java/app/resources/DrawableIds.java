/*
 * Named int constants kept in an abstract class that serves only as a static holder; nothing here
 * creates an instance.
 */
package app.resources;

public abstract class DrawableIds {
    /**
     * Declared blank and assigned in the static block, so unlike the other fields it is not a
     * compile-time constant: callers read it at run time instead of inlining it, and it cannot be
     * used as a switch case label.
     */
    public static final int common_full_open_on_phone;
    /**
     * Values go up by one in declaration order down to the text_light_normal_background entry and
     * then jump; keep every value distinct, since two equal ids could not be told apart.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165345;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165346;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165347;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165348;
    public static final int common_google_signin_btn_icon_disabled = 2131165349;
    public static final int common_google_signin_btn_icon_light = 2131165350;
    public static final int common_google_signin_btn_icon_light_focused = 2131165351;
    public static final int common_google_signin_btn_icon_light_normal = 2131165352;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165353;
    public static final int common_google_signin_btn_text_dark = 2131165354;
    public static final int common_google_signin_btn_text_dark_focused = 2131165355;
    public static final int common_google_signin_btn_text_dark_normal = 2131165356;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165357;
    public static final int common_google_signin_btn_text_disabled = 2131165358;
    public static final int common_google_signin_btn_text_light = 2131165359;
    public static final int common_google_signin_btn_text_light_focused = 2131165360;
    public static final int common_google_signin_btn_text_light_normal = 2131165361;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165362;
    public static final int googleg_disabled_color_18 = 2131165371;
    public static final int googleg_standard_color_18 = 2131165372;

    static {
        common_full_open_on_phone = 2131165344;
    }
}
