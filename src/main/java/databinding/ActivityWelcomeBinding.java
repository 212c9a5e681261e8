/*
 * Gives typed access to the welcome screen's views: ten children resolved by id, plus the
 * CoordinatorLayout root. The root is exposed twice, through getRoot and through the container
 * field. inflate creates the layout and passes it to bind. bind checks the ids one at a time and
 * builds the binding only after all ten lookups succeed, otherwise it throws on the first absent
 * one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;

/**
 * Typed view references for the activity_welcome layout (sign-in screen), whose CoordinatorLayout root is the snackbar container.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView brandNameText;

  /**
   * This is the same object as rootView. bind fills it by casting the root, because
   * findChildViewById searches only beneath the root and would not find the root itself.
   */
  @NonNull
  public final CoordinatorLayout container;

  /**
   * Both buttons are typed as the app's own button class, so a layout that declares a different
   * widget under either id fails the implicit cast at lookup.
   */
  @NonNull
  public final MarianaButton createAccountButton;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MarianaButton loginButton;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final View tintedBackground;

  /**
   * Private and reached only from bind, so every field is non-null once constructed.
   */
  private ActivityWelcomeBinding(@NonNull CoordinatorLayout rootView, @NonNull View backgroundView, @NonNull TextView brandNameText, @NonNull CoordinatorLayout container, @NonNull MarianaButton createAccountButton, @NonNull FrameLayout imageContainer, @NonNull ProgressBar loadingIndicator, @NonNull MarianaButton loginButton, @NonNull ImageView logoIcon, @NonNull ImageView logoImage, @NonNull LinearLayout nameContainer, @NonNull View tintedBackground) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.brandNameText = brandNameText;
    this.container = container;
    this.createAccountButton = createAccountButton;
    this.imageContainer = imageContainer;
    this.loadingIndicator = loadingIndicator;
    this.loginButton = loginButton;
    this.logoIcon = logoIcon;
    this.logoImage = logoImage;
    this.nameContainer = nameContainer;
    this.tintedBackground = tintedBackground;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the returned root is detached, and its layout params are
    // left to whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand afterwards, because inflating with
    // true would return the parent rather than this root, and bind must receive the root.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    // Lookups follow the field order, and the first null jumps past the return to the throw.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.brand_name_text;
      TextView brandNameText = ViewBindings.findChildViewById(rootView, id);
      if (brandNameText == null) {
        break missingId;
      }

      id = R.id.create_account_button;
      MarianaButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.login_button;
      MarianaButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.name_container;
      LinearLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.tinted_background;
      View tintedBackground = ViewBindings.findChildViewById(rootView, id);
      if (tintedBackground == null) {
        break missingId;
      }

      // The root doubles as the container, so there is no id lookup for it and it can never be the
      // one reported absent.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      return new ActivityWelcomeBinding((CoordinatorLayout) rootView, backgroundView, brandNameText, container, createAccountButton, imageContainer, loadingIndicator, loginButton, logoIcon, logoImage, nameContainer, tintedBackground);
    }
    // Example: if login_button is absent, id still holds R.id.login_button. getResourceName gives
    // its package:type/name form, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
