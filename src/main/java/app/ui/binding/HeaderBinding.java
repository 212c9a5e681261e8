package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for the app bar a screen layout holds as its header: the toolbar with its
 * title and two icons. The screens name the toolbar also toolbarWithBack, and the buy screen names
 * the primary icon its cartIcon.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialToolbar toolbarWithBack;

  @NonNull
  public final MarianaTextView toolbarTitle;

  @NonNull
  public final ImageButton primaryToolbarIcon;

  @NonNull
  public final ImageButton cartIcon;

  @NonNull
  public final ImageButton secondaryToolbarIcon;

  /** The title and the primary icon under the names the async agreement screen gives them. */
  @NonNull
  public final MarianaTextView titleView;

  @NonNull
  public final ImageButton primaryIcon;

  private HeaderBinding(@NonNull AppBarLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull MarianaTextView toolbarTitle, @NonNull ImageButton primaryToolbarIcon,
      @NonNull ImageButton secondaryToolbarIcon) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarWithBack = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.primaryToolbarIcon = primaryToolbarIcon;
    this.cartIcon = primaryToolbarIcon;
    this.secondaryToolbarIcon = secondaryToolbarIcon;
    this.titleView = toolbarTitle;
    this.primaryIcon = primaryToolbarIcon;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up every view by its id; a missing one throws with the id's resource name.
   */
  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_with_back;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      MarianaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_primary_icon;
      ImageButton primaryToolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryToolbarIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_secondary_icon;
      ImageButton secondaryToolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryToolbarIcon == null) {
        break missingId;
      }

      return new HeaderBinding((AppBarLayout) rootView, toolbar, toolbarTitle, primaryToolbarIcon,
          secondaryToolbarIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
