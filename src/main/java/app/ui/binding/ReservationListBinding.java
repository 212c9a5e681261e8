/*
 * Binds the reservation_list layout: a CoordinatorLayout root with a bottom MarianaButton, a
 * MarianaProgressBar, an included header and a RecyclerView. bind looks up four children and uses
 * the root as the container. The constructor copies three of them into alias fields, so each of
 * those views is reachable under two names. inflate creates the tree from
 * R.layout.reservation_list and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

public final class ReservationListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by reservation_bottom_button, and it is the first view checked.
   */
  @NonNull
  public final MarianaButton bottomButton;

  @NonNull
  public final CoordinatorLayout classReservationContainer;

  @NonNull
  public final MarianaProgressBar classReservationProgress;

  @NonNull
  public final IncludedHeaderBinding2 header;

  /**
   * Found by reservation_recycler_view, and it is the last view checked.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /** The progress bar, container and bottom button under the names the purchased add-ons screen reads them by. */
  @NonNull
  public final MarianaProgressBar progressBar;

  @NonNull
  public final CoordinatorLayout layoutFragmentWithButton;

  @NonNull
  public final MarianaButton button;

  private ReservationListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarianaButton bottomButton,
      @NonNull CoordinatorLayout classReservationContainer,
      @NonNull MarianaProgressBar classReservationProgress,
      @NonNull IncludedHeaderBinding2 header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.classReservationContainer = classReservationContainer;
    this.classReservationProgress = classReservationProgress;
    this.header = header;
    this.recyclerView = recyclerView;
    // progressBar, layoutFragmentWithButton and button are the same objects as
    // classReservationProgress, classReservationContainer and bottomButton. No extra lookups
    // happen for them.
    this.progressBar = classReservationProgress;
    this.layoutFragmentWithButton = classReservationContainer;
    this.button = bottomButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reservation_bottom_button;
      MarianaButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // The root is used as the container, so layoutFragmentWithButton, classReservationContainer
      // and getRoot() all return one CoordinatorLayout. The cast throws ClassCastException for any
      // other root type.
      CoordinatorLayout classReservationContainer = (CoordinatorLayout) rootView;

      // Looked up by the shared progress_bar id, the same id ProgressCardBinding and
      // ScheduleListBinding use. Only one view is returned even if several carry it.
      id = R.id.progress_bar;
      MarianaProgressBar classReservationProgress = ViewBindings.findChildViewById(rootView, id);
      if (classReservationProgress == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound only after its view was found, so a missing header is reported with
      // the header id. Any exception from IncludedHeaderBinding2.bind propagates from here.
      IncludedHeaderBinding2 binding_header = IncludedHeaderBinding2.bind(header);

      id = R.id.reservation_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ReservationListBinding((CoordinatorLayout) rootView, bottomButton,
          classReservationContainer, classReservationProgress, binding_header, recyclerView);
    }
    // Names the first missing id in order: bottom button, progress bar, header, recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReservationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the root; a true flag then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.reservation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
