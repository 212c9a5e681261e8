/*
 * Binds a card whose MaterialCardView root holds left and right icons, a title and a subtitle.
 * There is no inflate here, so the caller must supply an already inflated tree. bind checks the
 * four children in order and either returns the binding or throws, naming the first id that is
 * absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;

public final class FooterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView footerLeftIcon;

  @NonNull
  public final AppCompatImageView footerRightIcon;

  @NonNull
  public final MaterialTextView footerTitle;

  @NonNull
  public final MaterialTextView subtitle;

  private FooterBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView footerLeftIcon, @NonNull AppCompatImageView footerRightIcon,
      @NonNull MaterialTextView footerTitle, @NonNull MaterialTextView subtitle) {
    this.rootView = rootView;
    this.footerLeftIcon = footerLeftIcon;
    this.footerRightIcon = footerRightIcon;
    this.footerTitle = footerTitle;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a MaterialCardView that contains all four ids. A view of another type can
   * pass every lookup and then fail on the final cast with ClassCastException.
   */
  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // id always names the view whose lookup broke out. For example, it names footer_title when
    // both icons were found but the title was not.
    int id;
    missingId: {
      id = R.id.footer_left_icon;
      AppCompatImageView footerLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerLeftIcon == null) {
        break missingId;
      }

      id = R.id.footer_right_icon;
      AppCompatImageView footerRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerRightIcon == null) {
        break missingId;
      }

      id = R.id.footer_title;
      MaterialTextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a wrong root type
      // is.
      return new FooterBinding((MaterialCardView) rootView, footerLeftIcon, footerRightIcon,
          footerTitle, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
