/*
 * Binds the progress_card layout: a FrameLayout root with a ConstraintLayout child, a label, a
 * MarianaProgressBar and a subtitle. inflate builds the tree from R.layout.progress_card and calls
 * bind. bind looks up all four views by id and builds the binding only when none of them is
 * missing; otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

public final class ProgressCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by the content id, not the root; getRoot() returns the enclosing FrameLayout
   * instead.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final MaterialTextView labelView;

  @NonNull
  public final MarianaProgressBar progressBar;

  @NonNull
  public final MaterialTextView subTitle;

  private ProgressCardBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout content,
      @NonNull MaterialTextView labelView, @NonNull MarianaProgressBar progressBar,
      @NonNull MaterialTextView subTitle) {
    this.rootView = rootView;
    this.content = content;
    this.labelView = labelView;
    this.progressBar = progressBar;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content is checked first, so a tree lacking every child reports the content id.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.label_view;
      MaterialTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Looked up by the progress_bar id, which ReservationListBinding and ScheduleListBinding
      // also look up.
      MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sub_title;
      MaterialTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups have succeeded.
      return new ProgressCardBinding((FrameLayout) rootView, content, labelView, progressBar,
          subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets it shape layout params. bind then receives the
    // FrameLayout root, and a true flag adds that root to the parent.
    View root = inflater.inflate(R.layout.progress_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
