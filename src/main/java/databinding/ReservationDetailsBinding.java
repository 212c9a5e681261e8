/*
 * Holds typed references to the views of the fragment_reservation_details layout, including a
 * nested binding for its included toolbar. inflate builds the layout and passes the root to bind.
 * bind finds each view by id in field order, casts the root to CoordinatorLayout, and only then
 * calls the private constructor. The first absent id ends the search with a NullPointerException
 * that names it, and getRoot and snackbarContainer both return the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.google.android.material.button.MaterialButton;

/**
 * Typed view references for the fragment_reservation_details layout, whose CoordinatorLayout root is the snackbar container.
 */
public final class ReservationDetailsBinding implements ViewBinding {
  /**
   * Same object as snackbarContainer; both come from the root passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonCheckinReservation;

  @NonNull
  public final FrameLayout checkInContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  /**
   * Built by LayoutReserveToolbarBinding.bind from the view found under toolbar_layout, not looked
   * up view by view here.
   */
  @NonNull
  public final LayoutReserveToolbarBinding toolbarLayout;

  private ReservationDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonCheckinReservation, @NonNull FrameLayout checkInContainer, @NonNull ProgressBar loadingIndicator, @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout snackbarContainer, @NonNull LayoutReserveToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.buttonCheckinReservation = buttonCheckinReservation;
    this.checkInContainer = checkInContainer;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
    this.snackbarContainer = snackbarContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationDetailsBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    missingId: {
      id = R.id.button_checkin_reservation;
      MaterialButton buttonCheckinReservation = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckinReservation == null) {
        break missingId;
      }

      id = R.id.check_in_container;
      FrameLayout checkInContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkInContainer == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type throws ClassCastException only
      // after the first four views were found.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;
      id = R.id.toolbar_layout;
      // Found as a plain View because only its presence is checked here; its own children are left
      // to the nested bind.
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      LayoutReserveToolbarBinding toolbarLayout = LayoutReserveToolbarBinding.bind(toolbarLayoutView);

      return new ReservationDetailsBinding((CoordinatorLayout) rootView, buttonCheckinReservation, checkInContainer, loadingIndicator, recyclerView, snackbarContainer, toolbarLayout);
    }
    // Reached only by a break; getResourceName turns the int id into its full resource name, in
    // package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReservationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is added below only when attachToParent is true, and that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reservation_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
