/*
 * Public int identifiers for styles, referenced by name.
 */
package app.resources2;

public abstract class StyleIds {
   public static final int TextAppearance_Compat_Notification = 2131952211;

   public static final int TextAppearance_Compat_Notification_Info = 2131952212;

   public static final int TextAppearance_Compat_Notification_Line2 = 2131952213;

   public static final int TextAppearance_Compat_Notification_Time = 2131952214;

   public static final int TextAppearance_Compat_Notification_Title = 2131952215;

   public static final int Widget_Compat_NotificationActionContainer = 2131952585;

   public static final int Widget_Compat_NotificationActionText = 2131952586;

   /**
    * Unlike the other fields, this is a blank final assigned in the static block. Its value is
    * read at class initialization, and it cannot serve as a switch case label.
    */
   public static final int Widget_Support_CoordinatorLayout;

   static {
      Widget_Support_CoordinatorLayout = 2131952895;
   }
}
