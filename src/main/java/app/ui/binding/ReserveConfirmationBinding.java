/*
 * Gives typed references to the fragment_reserve_confirmation layout: two buttons, a progress bar,
 * a recycler list and an included header that gets its own nested binding, all under a
 * CoordinatorLayout root. bind walks the ids in a fixed order and either returns a complete
 * binding or throws naming the first id it could not find. inflate only inflates the layout and
 * passes the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.google.android.material.button.MaterialButton;
import databinding.LayoutReserveToolbarBinding;

/**
 * Typed view references for the fragment_reserve_confirmation layout, whose CoordinatorLayout root is the reservation confirmation layout.
 */
public final class ReserveConfirmationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonBookAnother;

  @NonNull
  public final MaterialButton buttonCheckIn;

  /**
   * Nested binding built by LayoutReserveToolbarBinding.bind from the view whose id is
   * include_header; the header's own child views are reached through it.
   */
  @NonNull
  public final LayoutReserveToolbarBinding includeHeader;

  @NonNull
  public final CoordinatorLayout layoutReservationConfirmation;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerComponents;

  private ReserveConfirmationBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton buttonBookAnother, @NonNull MaterialButton buttonCheckIn, @NonNull LayoutReserveToolbarBinding includeHeader, @NonNull CoordinatorLayout layoutReservationConfirmation, @NonNull ProgressBar loadingView, @NonNull RecyclerView recyclerComponents) {
    this.rootView = rootView;
    this.buttonBookAnother = buttonBookAnother;
    this.buttonCheckIn = buttonCheckIn;
    this.includeHeader = includeHeader;
    this.layoutReservationConfirmation = layoutReservationConfirmation;
    this.loadingView = loadingView;
    this.recyclerComponents = recyclerComponents;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReserveConfirmationBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    missingId: {
      id = R.id.button_book_another;
      MaterialButton buttonBookAnother = ViewBindings.findChildViewById(rootView, id);
      if (buttonBookAnother == null) {
        break missingId;
      }

      id = R.id.button_check_in;
      MaterialButton buttonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheckIn == null) {
        break missingId;
      }

      id = R.id.include_header;
      // The include is first found as a plain View, so a missing include is reported with this
      // layout's include_header id before the nested bind runs.
      View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderView == null) {
        break missingId;
      }
      // Anything the nested bind throws passes through uncaught, and in that case loading_view and
      // recycler_components are never checked.
      LayoutReserveToolbarBinding includeHeader = LayoutReserveToolbarBinding.bind(includeHeaderView);

      // Taken straight from the root instead of an id lookup, so it is always the same object as
      // getRoot(). The cast throws ClassCastException for a root that is not a CoordinatorLayout.
      CoordinatorLayout layoutReservationConfirmation = (CoordinatorLayout) rootView;
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_components;
      RecyclerView recyclerComponents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerComponents == null) {
        break missingId;
      }

      return new ReserveConfirmationBinding((CoordinatorLayout) rootView, buttonBookAnother, buttonCheckIn, includeHeader, layoutReservationConfirmation, loadingView, recyclerComponents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReserveConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_reserve_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
