/*
 * Holds typed references to the views of the fragment_reserve_modal layout, the bottom sheet used
 * to reserve or buy. inflate builds the layout and hands the root to bind. bind finds 19 views by
 * id, one after another, and casts the root to CoordinatorLayout for snackbarContainer. The
 * private constructor runs only once all of them are found. Every reference is final and set once,
 * and getRoot and snackbarContainer return the same root object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Typed view references for the fragment_reserve_modal layout (the reserve bottom sheet), whose CoordinatorLayout root is the snackbar container.
 */
public final class ReserveModalBinding implements ViewBinding {
  /**
   * The view bind was given; snackbarContainer holds this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton agreementReserve;

  @NonNull
  public final RecyclerView asyncSpots;

  @NonNull
  public final MaterialButton buttonReserveOrBuy;

  @NonNull
  public final MaterialTextView defaultCaption;

  @NonNull
  public final MaterialTextView editPaymentOption;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final MaterialTextView frameMessage;

  @NonNull
  public final ImageButton iconClose;

  @NonNull
  public final TextInputLayout inputLayoutEmail;

  @NonNull
  public final RecyclerView pendingSpots;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final MaterialTextView progressContainer;

  @NonNull
  public final MaterialTextView secondaryCaption;

  /**
   * Typed only as View, so any view class under the separator id passes the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separatorGuest;

  @NonNull
  public final View separatorPayment;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final SwitchMaterial switchGuest;

  @NonNull
  public final MaterialTextView textPaymentOption;

  @NonNull
  public final MaterialTextView viewPurchaseOption;

  /**
   * Private, so every instance comes from bind with all 21 references present; the arguments must
   * keep this parameter order.
   */
  private ReserveModalBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton agreementReserve, @NonNull RecyclerView asyncSpots, @NonNull MaterialButton buttonReserveOrBuy, @NonNull MaterialTextView defaultCaption, @NonNull MaterialTextView editPaymentOption, @NonNull TextInputEditText editTextEmail, @NonNull MaterialTextView frameMessage, @NonNull ImageButton iconClose, @NonNull TextInputLayout inputLayoutEmail, @NonNull RecyclerView pendingSpots, @NonNull ProgressBar progressCircular, @NonNull MaterialTextView progressContainer, @NonNull MaterialTextView secondaryCaption, @NonNull View separator, @NonNull View separatorGuest, @NonNull View separatorPayment, @NonNull CoordinatorLayout snackbarContainer, @NonNull SwitchMaterial switchGuest, @NonNull MaterialTextView textPaymentOption, @NonNull MaterialTextView viewPurchaseOption) {
    this.rootView = rootView;
    this.agreementReserve = agreementReserve;
    this.asyncSpots = asyncSpots;
    this.buttonReserveOrBuy = buttonReserveOrBuy;
    this.defaultCaption = defaultCaption;
    this.editPaymentOption = editPaymentOption;
    this.editTextEmail = editTextEmail;
    this.frameMessage = frameMessage;
    this.iconClose = iconClose;
    this.inputLayoutEmail = inputLayoutEmail;
    this.pendingSpots = pendingSpots;
    this.progressCircular = progressCircular;
    this.progressContainer = progressContainer;
    this.secondaryCaption = secondaryCaption;
    this.separator = separator;
    this.separatorGuest = separatorGuest;
    this.separatorPayment = separatorPayment;
    this.snackbarContainer = snackbarContainer;
    this.switchGuest = switchGuest;
    this.textPaymentOption = textPaymentOption;
    this.viewPurchaseOption = viewPurchaseOption;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReserveModalBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    // Lookups run in field order and stop at the first miss, so the message names the earliest
    // absent id: if edit_text_email and icon_close are both missing, it names edit_text_email.
    missingId: {
      id = R.id.agreement_reserve;
      // The typed local makes Java check the found view's class. A view of another type under
      // agreement_reserve throws ClassCastException rather than the missing-view exception, and
      // the same holds for every typed lookup below.
      MaterialButton agreementReserve = ViewBindings.findChildViewById(rootView, id);
      if (agreementReserve == null) {
        break missingId;
      }

      // RecyclerViews are matched by id alone; no adapter or layout manager is set here.
      id = R.id.async_spots;
      RecyclerView asyncSpots = ViewBindings.findChildViewById(rootView, id);
      if (asyncSpots == null) {
        break missingId;
      }

      id = R.id.button_reserve_or_buy;
      MaterialButton buttonReserveOrBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonReserveOrBuy == null) {
        break missingId;
      }

      id = R.id.default_caption;
      MaterialTextView defaultCaption = ViewBindings.findChildViewById(rootView, id);
      if (defaultCaption == null) {
        break missingId;
      }

      id = R.id.edit_payment_option;
      MaterialTextView editPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentOption == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.frame_message;
      MaterialTextView frameMessage = ViewBindings.findChildViewById(rootView, id);
      if (frameMessage == null) {
        break missingId;
      }

      id = R.id.icon_close;
      ImageButton iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.input_layout_email;
      TextInputLayout inputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.pending_spots;
      RecyclerView pendingSpots = ViewBindings.findChildViewById(rootView, id);
      if (pendingSpots == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.progress_container;
      MaterialTextView progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.secondary_caption;
      MaterialTextView secondaryCaption = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCaption == null) {
        break missingId;
      }

      id = R.id.separator;
      // A plain View local takes whatever view carries the id, so only absence can fail here.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator_guest;
      View separatorGuest = ViewBindings.findChildViewById(rootView, id);
      if (separatorGuest == null) {
        break missingId;
      }

      id = R.id.separator_payment;
      View separatorPayment = ViewBindings.findChildViewById(rootView, id);
      if (separatorPayment == null) {
        break missingId;
      }

      // The cast comes after the separators, so a root of another type throws ClassCastException
      // only once the first 16 views were found, and before switch_guest is checked.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;
      id = R.id.switch_guest;
      SwitchMaterial switchGuest = ViewBindings.findChildViewById(rootView, id);
      if (switchGuest == null) {
        break missingId;
      }

      id = R.id.text_payment_option;
      MaterialTextView textPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentOption == null) {
        break missingId;
      }

      // Last lookup; if it passes, no break is left and control returns from inside the block.
      id = R.id.view_purchase_option;
      MaterialTextView viewPurchaseOption = ViewBindings.findChildViewById(rootView, id);
      if (viewPurchaseOption == null) {
        break missingId;
      }

      // All 19 lookups succeeded; the root is cast again for rootView, giving the same object as
      // snackbarContainer.
      return new ReserveModalBinding((CoordinatorLayout) rootView, agreementReserve, asyncSpots, buttonReserveOrBuy, defaultCaption, editPaymentOption, editTextEmail, frameMessage, iconClose, inputLayoutEmail, pendingSpots, progressCircular, progressContainer, secondaryCaption, separator, separatorGuest, separatorPayment, snackbarContainer, switchGuest, textPaymentOption, viewPurchaseOption);
    }
    // getResourceName returns the package:type/entry form, so the message reads like "Missing
    // required view with ID: package:id/icon_close".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing null was dereferenced;
    // callers that handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReserveModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater: the root is inflated detached, with parent
    // used only for its layout params, and added below on request.
    View root = inflater.inflate(R.layout.fragment_reserve_modal, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    // bind does all the lookups, so inflate fails the same way bind does when the layout lacks an
    // id.
    return bind(root);
  }
}
