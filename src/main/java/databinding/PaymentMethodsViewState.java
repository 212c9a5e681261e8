/*
 * Holds typed references to the views of the fragment_reserve_confirmation_checked_in layout.
 * inflate builds that layout and passes its root to bind. bind finds the button, progress bar and
 * list by id, and only then calls the private constructor, so an instance exists only with every
 * reference set. getRoot returns the CoordinatorLayout that bind was given, and rootLayout is that
 * same object.
 */
package databinding;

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

/**
 * Typed view references for the fragment_reserve_confirmation_checked_in layout, whose CoordinatorLayout root is rootLayout.
 */
public final class PaymentMethodsViewState implements ViewBinding {
  /**
   * Same object as rootLayout; both come from casting the view given to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton bookAnotherButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  private PaymentMethodsViewState(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton bookAnotherButton, @NonNull ProgressBar loadingView, @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout rootLayout) {
    this.rootView = rootView;
    this.bookAnotherButton = bookAnotherButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsViewState bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break it names the first missing one.
    int id;
    // Lookups run in field order and stop at the first miss: if loading_view and recycler_view are
    // both absent, the message names loading_view.
    missingId: {
      id = R.id.book_another_button;
      MaterialButton bookAnotherButton = ViewBindings.findChildViewById(rootView, id);
      if (bookAnotherButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, outside the
      // missing-id path.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
      return new PaymentMethodsViewState((CoordinatorLayout) rootView, bookAnotherButton, loadingView, recyclerView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PaymentMethodsViewState inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent shape the root's layout params, but leaves adding the root
    // to the step below.
    View root = inflater.inflate(R.layout.fragment_reserve_confirmation_checked_in, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
