/*
 * Binds the reserve toolbar layout: an AppBarLayout root holding two image buttons and a
 * MaterialToolbar. The only inflate overload inflates detached, optionally attaches to the given
 * parent, and passes the root to bind. bind resolves the three ids and either builds the binding
 * or throws, naming the first absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed view references for the layout_reserve_toolbar layout, the toolbar included by the booking screens.
 */
public final class LayoutReserveToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageButton primaryToolbarIcon;

  @NonNull
  public final ImageButton secondaryToolbarIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after all three views are found.
   */
  private LayoutReserveToolbarBinding(@NonNull AppBarLayout rootView, @NonNull ImageButton primaryToolbarIcon, @NonNull ImageButton secondaryToolbarIcon, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.primaryToolbarIcon = primaryToolbarIcon;
    this.secondaryToolbarIcon = secondaryToolbarIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Can be called on an existing toolbar root without inflating; the root must be an AppBarLayout
   * for the cast below.
   */
  @NonNull
  public static LayoutReserveToolbarBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    missingId: {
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

      // The id here is toolbar_with_back while the field is toolbar. Field names in this binding
      // do not follow the ids; for example, toolbar_primary_icon maps to primaryToolbarIcon.
      id = R.id.toolbar_with_back;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutReserveToolbarBinding((AppBarLayout) rootView, primaryToolbarIcon, secondaryToolbarIcon, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutReserveToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the toolbar root, not the parent, reaches bind. The manual
    // addView then attaches it when requested.
    View root = inflater.inflate(R.layout.layout_reserve_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
