/*
 * Gives typed references to the dialog_reservation_options layout: two buttons and four text views
 * under a LinearLayout root. inflate creates the root view and hands it to bind, which looks up
 * every view by id. bind either returns a binding with all six fields filled or throws naming the
 * first id it could not find, so the @NonNull markers on the fields hold for every instance that
 * is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Typed view references for the dialog_reservation_options layout (standby and waitlist choices), with a LinearLayout root.
 */
public final class ReservationOptionsDialogBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSpotOptionsStandby;

  @NonNull
  public final MaterialButton buttonSpotOptionsWaitlist;

  @NonNull
  public final MaterialTextView textSpotOptionsStandbyDetails;

  @NonNull
  public final MaterialTextView textSpotOptionsStandbyTitle;

  @NonNull
  public final MaterialTextView textSpotOptionsWaitlistCount;

  @NonNull
  public final MaterialTextView textSpotOptionsWaitlistTitle;

  private ReservationOptionsDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonSpotOptionsStandby, @NonNull MaterialButton buttonSpotOptionsWaitlist, @NonNull MaterialTextView textSpotOptionsStandbyDetails, @NonNull MaterialTextView textSpotOptionsStandbyTitle, @NonNull MaterialTextView textSpotOptionsWaitlistCount, @NonNull MaterialTextView textSpotOptionsWaitlistTitle) {
    this.rootView = rootView;
    this.buttonSpotOptionsStandby = buttonSpotOptionsStandby;
    this.buttonSpotOptionsWaitlist = buttonSpotOptionsWaitlist;
    this.textSpotOptionsStandbyDetails = textSpotOptionsStandbyDetails;
    this.textSpotOptionsStandbyTitle = textSpotOptionsStandbyTitle;
    this.textSpotOptionsWaitlistCount = textSpotOptionsWaitlistCount;
    this.textSpotOptionsWaitlistTitle = textSpotOptionsWaitlistTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The six views are looked up in a fixed order, from the standby button to the waitlist title.
   * The first one that is absent ends the labeled block, and only its id appears in the exception;
   * any views after it are never checked.
   */
  @NonNull
  public static ReservationOptionsDialogBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    missingId: {
      id = R.id.button_spot_options_standby;
      MaterialButton buttonSpotOptionsStandby = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpotOptionsStandby == null) {
        break missingId;
      }

      id = R.id.button_spot_options_waitlist;
      MaterialButton buttonSpotOptionsWaitlist = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpotOptionsWaitlist == null) {
        break missingId;
      }

      id = R.id.text_spot_options_standby_details;
      MaterialTextView textSpotOptionsStandbyDetails = ViewBindings.findChildViewById(rootView, id);
      if (textSpotOptionsStandbyDetails == null) {
        break missingId;
      }

      id = R.id.text_spot_options_standby_title;
      MaterialTextView textSpotOptionsStandbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSpotOptionsStandbyTitle == null) {
        break missingId;
      }

      id = R.id.text_spot_options_waitlist_count;
      MaterialTextView textSpotOptionsWaitlistCount = ViewBindings.findChildViewById(rootView, id);
      if (textSpotOptionsWaitlistCount == null) {
        break missingId;
      }

      id = R.id.text_spot_options_waitlist_title;
      MaterialTextView textSpotOptionsWaitlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSpotOptionsWaitlistTitle == null) {
        break missingId;
      }

      // The six lookups have all succeeded at this point. The unchecked cast of the root to
      // LinearLayout still throws ClassCastException if the layout's root is another view type.
      return new ReservationOptionsDialogBinding((LinearLayout) rootView, buttonSpotOptionsStandby, buttonSpotOptionsWaitlist, textSpotOptionsStandbyDetails, textSpotOptionsStandbyTitle, textSpotOptionsWaitlistCount, textSpotOptionsWaitlistTitle);
    }
    // getResourceName yields the id's package:type/name string, so the NullPointerException
    // message carries a readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReservationOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand. parent is @Nullable, but passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_reservation_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
