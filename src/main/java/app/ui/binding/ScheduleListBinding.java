/*
 * Binds the schedule_list layout: a CoordinatorLayout root with a progress bar, an included header
 * and a RecyclerView. bind treats the root as the container, looks up three children by id, and
 * throws on the first one missing. The constructor then stores the progress bar and container
 * again under alias fields. inflate builds the tree and calls bind.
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
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

public final class ScheduleListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout classScheduleContainer;

  @NonNull
  public final MarianaProgressBar classScheduleProgress;

  @NonNull
  public final IncludedHeaderBinding2 header;

  @NonNull
  public final RecyclerView recyclerView;

  /** The progress bar and the container under the names the add-ons buy page reads them by. */
  @NonNull
  public final MarianaProgressBar progressBar;

  /**
   * The root CoordinatorLayout, the same object as classScheduleContainer and getRoot().
   */
  @NonNull
  public final CoordinatorLayout layoutFragmentToolbar;

  private ScheduleListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout classScheduleContainer,
      @NonNull MarianaProgressBar classScheduleProgress,
      @NonNull IncludedHeaderBinding2 header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.classScheduleContainer = classScheduleContainer;
    this.classScheduleProgress = classScheduleProgress;
    this.header = header;
    this.recyclerView = recyclerView;
    // Both aliases are copies of references already passed in, so they cannot point at different
    // views than their counterparts.
    this.progressBar = classScheduleProgress;
    this.layoutFragmentToolbar = classScheduleContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first step is a cast, not a lookup, so id is still unassigned here. Every break below
      // comes after id is set, which keeps the message at the end valid.
      CoordinatorLayout classScheduleContainer = (CoordinatorLayout) rootView;

      id = R.id.progress_bar;
      MarianaProgressBar classScheduleProgress = ViewBindings.findChildViewById(rootView, id);
      if (classScheduleProgress == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is found as a plain View first and then wrapped in IncludedHeaderBinding2. Any
      // exception from that bind propagates out of this method.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludedHeaderBinding2 binding_header = IncludedHeaderBinding2.bind(header);

      // Found by the plain recycler_view id, and it is checked last.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ScheduleListBinding((CoordinatorLayout) rootView, classScheduleContainer,
          classScheduleProgress, binding_header, recyclerView);
    }
    // Names the first missing id in the order progress bar, header, recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand so that bind receives the
    // root.
    View root = inflater.inflate(R.layout.schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
