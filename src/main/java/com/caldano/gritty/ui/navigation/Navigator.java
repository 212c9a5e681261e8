/*
 * Declares the navigation operations screens call: moving to destinations, showing and pushing
 * fragments, popping routes, finishing with a result, opening links and URLs, and logging out.
 * Implementing classes supply the behavior. The nested DefaultImpls fills in omitted arguments:
 * each helper takes a bit mask whose set bits mark the arguments the caller left out, replaces
 * those with fixed defaults, then forwards to the matching interface method. Every helper first
 * rejects a non-null marker with UnsupportedOperationException.
 */
package com.caldano.gritty.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import checkout.BuyFlowPage;
import checkout.CreditCardFormFragment;

import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

public interface Navigator {
   void navigateTo(Class destination, String screen, Integer requestCode, Bundle bundle, boolean animate, boolean shouldRestartTrail);

   void showAlert(boolean dark, String message, CreditCardFormFragment.Alert.ButtonState buttonState, CreditCardFormFragment.Alert.SaveCardOption option);

   boolean canNavigateBack();

   void navigateUp();

   void logout(boolean callApi, TodayClassWidgetUpdater widgetUpdater);

   void restartApp();

   void openUrl(Context context, String url);

   void show(Fragment fragment, String tag);

   void push(Fragment fragment, String tag);

   void popTo(String route, int resultCode);

   String currentRoute();

   void openScreen(String screen);

   void launchSession(String url, Context context, ThemeSettings themeSettings);

   void handleResult(BuyFlowPage result);

   void clearBackStack();

   void finishCurrent(int resultCode, Intent intent);

   void openDeepLink(Context context, String link);

   void popToRoot();

   /**
    * Bit 2^i of the mask stands for the i-th argument after navigator, counting from zero. In
    * logout, bit 1 is callApi; in show, bit 2 is tag. Arguments that have no bit, such as
    * fragment, route or destination, are always forwarded as passed.
    */
   abstract class DefaultImpls {
      public static void show(Navigator navigator, Fragment fragment, String tag, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
         } else {
            // The default tag is the fragment's simple class name, so an omitted tag for a
            // HomeFragment is forwarded as HomeFragment. A null fragment throws
            // NullPointerException here.
            if ((mask & 2) != 0) {
               tag = fragment.getClass().getSimpleName();
            }

            navigator.show(fragment, tag);
         }
      }

      public static void push(Navigator navigator, Fragment fragment, String tag, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: push");
         } else {
            // Applies the same class-name default as show.
            if ((mask & 2) != 0) {
               tag = fragment.getClass().getSimpleName();
            }

            navigator.push(fragment, tag);
         }
      }

      public static void popTo(Navigator navigator, String route, int resultCode, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: popTo");
         } else {
            if ((mask & 2) != 0) {
               // An omitted resultCode becomes 0, while route is always used as given.
               resultCode = 0;
            }

            navigator.popTo(route, resultCode);
         }
      }

      public static void logout(Navigator navigator, boolean callApi, TodayClassWidgetUpdater widgetUpdater, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logout");
         } else {
            // An omitted callApi defaults to false; widgetUpdater has no default and is always
            // forwarded as given.
            if ((mask & 1) != 0) {
               callApi = false;
            }

            navigator.logout(callApi, widgetUpdater);
         }
      }

      public static void navigateTo(Navigator navigator, Class destination, String screen, Integer requestCode, Bundle bundle, boolean animate, boolean shouldRestartTrail, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateTo");
         } else {
            // Example: mask 10 (2 + 8) resets screen and bundle to null, while requestCode,
            // animate and shouldRestartTrail keep their passed values. Mask 62 resets all five
            // optional arguments.
            if ((mask & 2) != 0) {
               screen = null;
            }

            if ((mask & 4) != 0) {
               requestCode = null;
            }

            if ((mask & 8) != 0) {
               bundle = null;
            }

            if ((mask & 16) != 0) {
               animate = false;
            }

            if ((mask & 32) != 0) {
               shouldRestartTrail = false;
            }

            navigator.navigateTo(destination, screen, requestCode, bundle, animate, shouldRestartTrail);
         }
      }

      public static void finishCurrent(Navigator navigator, int resultCode, Intent intent, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishCurrent");
         } else {
            // Omitting both arguments gives mask 3, so finishCurrent(0, null) is forwarded.
            if ((mask & 1) != 0) {
               resultCode = 0;
            }

            if ((mask & 2) != 0) {
               intent = null;
            }

            navigator.finishCurrent(resultCode, intent);
         }
      }
   }
}
