/*
 * Binds the spot_grid layout: a ConstraintLayout root with four SpotView items, four
 * MaterialTextView labels and a reservation status text. inflate builds the tree from
 * R.layout.spot_grid and calls bind. bind checks nine children in a fixed order and constructs the
 * binding only when every one is found; otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.SpotView;

public final class SpotGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields come in spot-then-label order for four spots. Their names follow different patterns
   * (itemOneSpot, spotItemFour, spotLastOne), so check the id each one is bound to in bind.
   */
  @NonNull
  public final SpotView itemOneSpot;

  @NonNull
  public final MaterialTextView labelOne;

  @NonNull
  public final SpotView itemTwoSpot;

  @NonNull
  public final MaterialTextView labelTwo;

  /**
   * The only field that is not a spot or a spot label; it is checked fifth, between the second and
   * the fourth spot.
   */
  @NonNull
  public final MaterialTextView reservationStatus;

  @NonNull
  public final SpotView spotItemFour;

  @NonNull
  public final MaterialTextView spotLabelFour;

  @NonNull
  public final SpotView spotLastOne;

  @NonNull
  public final MaterialTextView spotLastText;

  /**
   * Argument order matches field order. With nine views of two types side by side, swapping two
   * SpotView or two MaterialTextView arguments still compiles and binds the wrong views.
   */
  private SpotGridBinding(@NonNull ConstraintLayout rootView, @NonNull SpotView itemOneSpot,
      @NonNull MaterialTextView labelOne, @NonNull SpotView itemTwoSpot,
      @NonNull MaterialTextView labelTwo, @NonNull MaterialTextView reservationStatus,
      @NonNull SpotView spotItemFour, @NonNull MaterialTextView spotLabelFour,
      @NonNull SpotView spotLastOne, @NonNull MaterialTextView spotLastText) {
    this.rootView = rootView;
    this.itemOneSpot = itemOneSpot;
    this.labelOne = labelOne;
    this.itemTwoSpot = itemTwoSpot;
    this.labelTwo = labelTwo;
    this.reservationStatus = reservationStatus;
    this.spotItemFour = spotItemFour;
    this.spotLabelFour = spotLabelFour;
    this.spotLastOne = spotLastOne;
    this.spotLastText = spotLastText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nine lookups run in order. For example, if label_two and spot_last_text are both
      // missing, the error names label_two because it is checked first.
      id = R.id.item_one_spot;
      SpotView itemOneSpot = ViewBindings.findChildViewById(rootView, id);
      if (itemOneSpot == null) {
        break missingId;
      }

      id = R.id.label_one;
      MaterialTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.item_two_spot;
      SpotView itemTwoSpot = ViewBindings.findChildViewById(rootView, id);
      if (itemTwoSpot == null) {
        break missingId;
      }

      id = R.id.label_two;
      MaterialTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.reservation_status;
      MaterialTextView reservationStatus = ViewBindings.findChildViewById(rootView, id);
      if (reservationStatus == null) {
        break missingId;
      }

      // A view with this id that is not a SpotView fails with ClassCastException at this
      // assignment rather than being treated as missing.
      id = R.id.spot_item_four;
      SpotView spotItemFour = ViewBindings.findChildViewById(rootView, id);
      if (spotItemFour == null) {
        break missingId;
      }

      id = R.id.spot_label_four;
      MaterialTextView spotLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (spotLabelFour == null) {
        break missingId;
      }

      id = R.id.spot_last_one;
      SpotView spotLastOne = ViewBindings.findChildViewById(rootView, id);
      if (spotLastOne == null) {
        break missingId;
      }

      id = R.id.spot_last_text;
      MaterialTextView spotLastText = ViewBindings.findChildViewById(rootView, id);
      if (spotLastText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast throws if the layout root is
      // not a ConstraintLayout.
      return new SpotGridBinding((ConstraintLayout) rootView, itemOneSpot, labelOne, itemTwoSpot,
          labelTwo, reservationStatus, spotItemFour, spotLabelFour, spotLastOne, spotLastText);
    }
    // getResourceName turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpotGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the ConstraintLayout root; a true flag then
    // adds it to a non-null parent.
    View root = inflater.inflate(R.layout.spot_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
