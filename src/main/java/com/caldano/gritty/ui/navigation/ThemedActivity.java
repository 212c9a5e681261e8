/*
 * Base activity that inflates the layout given to its constructor and tints the status bar with
 * the primary color during onCreate.
 */
package com.caldano.gritty.ui.navigation;

import android.os.Bundle;

import app.logging.AppLogger;
import app.theme.ColorVariant;

import statusbar.StatusBarHelper;

public abstract class ThemedActivity extends BaseNavigationActivity {
   private int layoutRes;

   public ThemedActivity(int layoutRes) {
      this.layoutRes = layoutRes;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      AppLogger.INSTANCE.log();
      // setContentView runs after super.onCreate, and the status bar color is applied last, once
      // the content view is in place.
      super.onCreate(savedInstanceState);
      this.setContentView(this.layoutRes);
      StatusBarHelper.applyStatusBarColor(this, ColorVariant.PRIMARY);
   }
}
