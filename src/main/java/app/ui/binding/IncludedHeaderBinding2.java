package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaTextView;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for the toolbar header a screen includes (layout_reserve_toolbar): the
 * toolbar with its title and its two icons, the views ToolbarFragment also looks up by id.
 */
public final class IncludedHeaderBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MarianaTextView toolbarTitle;

  @NonNull
  public final ImageButton primaryToolbarIcon;

  @NonNull
  public final ImageButton secondaryToolbarIcon;

  /** The title view under the name the purchased add-ons screen writes its count into. */
  @NonNull
  public final MarianaTextView tvSubtitle;

  private IncludedHeaderBinding2(@NonNull View rootView, @NonNull MaterialToolbar toolbar,
      @NonNull MarianaTextView toolbarTitle, @NonNull ImageButton primaryToolbarIcon,
      @NonNull ImageButton secondaryToolbarIcon) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.primaryToolbarIcon = primaryToolbarIcon;
    this.secondaryToolbarIcon = secondaryToolbarIcon;
    this.tvSubtitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedHeaderBinding2 bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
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

      return new IncludedHeaderBinding2(rootView, toolbar, toolbarTitle, primaryToolbarIcon,
          secondaryToolbarIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
