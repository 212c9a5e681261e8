/*
 * Base activity for navigation screens that always uses the fragment_navigation_base layout and
 * handles back presses.
 */
package com.caldano.gritty.ui.navigation;

import com.caldano.gritty.R;

import ui.base.BackPressListener;

public abstract class NavigationBaseActivity extends BaseInjectedActivity implements BackPressListener {
   public NavigationBaseActivity() {
      super(R.layout.fragment_navigation_base);
   }
}
