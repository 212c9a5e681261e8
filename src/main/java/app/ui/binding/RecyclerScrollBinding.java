/*
 * Binds the recycler_scroll layout, whose ConstraintLayout root holds a RecyclerView, a
 * NestedScrollView and a title and subtitle text. bind finds four children by id and treats the
 * root itself as the content layout. The constructor then stores two of the found views a second
 * time under extra field names. inflate builds the tree and delegates to bind, so both entry
 * points go through the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;

public final class RecyclerScrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cancellationReasonsRecyclerView;

  @NonNull
  public final NestedScrollView classReservationScrollView;

  /**
   * Same object as the root: bind assigns the cast root, so this field equals getRoot().
   */
  @NonNull
  public final ConstraintLayout cncellReasonContent;

  @NonNull
  public final MaterialTextView reviewStudioInfoSubTitle;

  @NonNull
  public final MaterialTextView reviewStudioInfoTitle;

  /** The list and the second text again, under the names the quantity and option pickers read. */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialTextView secondText;

  private RecyclerScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cancellationReasonsRecyclerView,
      @NonNull NestedScrollView classReservationScrollView,
      @NonNull ConstraintLayout cncellReasonContent,
      @NonNull MaterialTextView reviewStudioInfoSubTitle,
      @NonNull MaterialTextView reviewStudioInfoTitle) {
    this.rootView = rootView;
    this.cancellationReasonsRecyclerView = cancellationReasonsRecyclerView;
    this.classReservationScrollView = classReservationScrollView;
    this.cncellReasonContent = cncellReasonContent;
    this.reviewStudioInfoSubTitle = reviewStudioInfoSubTitle;
    this.reviewStudioInfoTitle = reviewStudioInfoTitle;
    // The aliases are assigned from constructor arguments, not looked up again. Each pair
    // therefore names one view, and changes made through either name affect that same view.
    this.recyclerView = cancellationReasonsRecyclerView;
    this.secondText = reviewStudioInfoSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancellation_reasons_recycler_view;
      RecyclerView cancellationReasonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cancellationReasonsRecyclerView == null) {
        break missingId;
      }

      id = R.id.class_reservation_scroll_view;
      NestedScrollView classReservationScrollView = ViewBindings.findChildViewById(rootView, id);
      if (classReservationScrollView == null) {
        break missingId;
      }

      // There is no lookup and no id change here. If the root is not a ConstraintLayout, this cast
      // throws ClassCastException before the text views are searched.
      ConstraintLayout cncellReasonContent = (ConstraintLayout) rootView;

      // The subtitle is checked before the title, so a tree missing both reports
      // review_studio_info_sub_title.
      id = R.id.review_studio_info_sub_title;
      MaterialTextView reviewStudioInfoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewStudioInfoSubTitle == null) {
        break missingId;
      }

      id = R.id.review_studio_info_title;
      MaterialTextView reviewStudioInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewStudioInfoTitle == null) {
        break missingId;
      }

      return new RecyclerScrollBinding((ConstraintLayout) rootView, cancellationReasonsRecyclerView,
          classReservationScrollView, cncellReasonContent, reviewStudioInfoSubTitle,
          reviewStudioInfoTitle);
    }
    // id holds the first failed lookup among recycler, scroll view, subtitle and title, in that
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecyclerScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root, not the parent, is what bind receives; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
