/*
 * Builds typed references to the six child views of the mandatory-update layout and to its
 * ConstraintLayout root. Either inflate overload creates the layout and hands it to bind. bind
 * resolves each child by id in a fixed sequence and builds the immutable binding only when all six
 * are present. Callers then read the public final fields and getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * Typed view references for the activity_mandatory_app_version layout (the blocking update screen).
 */
public final class ActivityMandatoryAppVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final View buttonBackground;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView newVersionButton;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * null once an instance exists.
   */
  private ActivityMandatoryAppVersionBinding(@NonNull ConstraintLayout rootView, @NonNull View background, @NonNull View buttonBackground, @NonNull ImageView logo, @NonNull TextView message, @NonNull TextView newVersionButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.buttonBackground = buttonBackground;
    this.logo = logo;
    this.message = message;
    this.newVersionButton = newVersionButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMandatoryAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMandatoryAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater returns the parent instead
    // of the inflated view and bind would search the wrong tree. Passing parent still lets the
    // inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_mandatory_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMandatoryAppVersionBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    // The return inside this labelled block runs only when all lookups succeed. Any break skips to
    // the throw below, so the order of the checks decides which id is reported.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button_background;
      View buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.new_version_button;
      TextView newVersionButton = ViewBindings.findChildViewById(rootView, id);
      if (newVersionButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; the root itself is never
      // looked up by id.
      return new ActivityMandatoryAppVersionBinding((ConstraintLayout) rootView, background, buttonBackground, logo, message, newVersionButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
