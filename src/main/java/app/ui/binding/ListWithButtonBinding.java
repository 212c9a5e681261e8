/*
 * Binds the list_with_button layout: a FrameLayout holding a RecyclerView and a MarianaButton,
 * found by the review_recycler and review_bottom_button ids. inflate builds the tree and calls
 * bind, and bind returns a binding only if both children exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;

public final class ListWithButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MarianaButton reviewBottomButton;

  @NonNull
  public final RecyclerView reviewRecycler;

  private ListWithButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MarianaButton reviewBottomButton,
      @NonNull RecyclerView reviewRecycler) {
    this.rootView = rootView;
    this.reviewBottomButton = reviewBottomButton;
    this.reviewRecycler = reviewRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first, so a tree missing both children reports review_bottom_button.
      id = R.id.review_bottom_button;
      MarianaButton reviewBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewBottomButton == null) {
        break missingId;
      }

      id = R.id.review_recycler;
      RecyclerView reviewRecycler = ViewBindings.findChildViewById(rootView, id);
      if (reviewRecycler == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new ListWithButtonBinding((FrameLayout) rootView, reviewBottomButton,
          reviewRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null. The view added to it is the
    // FrameLayout root that inflate returned, which is also what bind receives.
    View root = inflater.inflate(R.layout.list_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
