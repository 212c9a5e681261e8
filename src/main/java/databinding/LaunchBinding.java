/*
 * Supplies typed references to the launch layout: a ConstraintLayout root with six children looked
 * up by id, one of them a Guideline. Either inflate overload creates the layout and passes its
 * root to bind, which builds the binding only when all six are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * Typed view references for the launch layout (LaunchActivity's splash: logo, progress, error with retry).
 */
public final class LaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView imageLogo;

  /**
   * A Guideline is still a View in the hierarchy, so the same id lookup finds it.
   */
  @NonNull
  public final Guideline logoAnchor;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Reached only from bind, after all six lookups succeed.
   */
  private LaunchBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonRetry, @NonNull LinearLayout errorLayout, @NonNull TextView errorMessage, @NonNull ImageView imageLogo, @NonNull Guideline logoAnchor, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.imageLogo = imageLogo;
    this.logoAnchor = logoAnchor;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent. So the root is inflated
    // detached and added by hand, which keeps bind pointed at the layout's own root.
    View root = inflater.inflate(R.layout.launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    // The checks run in field order, and a break skips the return and reaches the throw with id
    // still set.
    missingId: {
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.logo_anchor;
      Guideline logoAnchor = ViewBindings.findChildViewById(rootView, id);
      if (logoAnchor == null) {
        break missingId;
      }

      // This id name is also used by the delete account layout. Each lookup searches only beneath
      // its own root, so the two do not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LaunchBinding((ConstraintLayout) rootView, buttonRetry, errorLayout, errorMessage, imageLogo, logoAnchor, progressBar);
    }
    // Turns the numeric id into its resource name so the exception text says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
