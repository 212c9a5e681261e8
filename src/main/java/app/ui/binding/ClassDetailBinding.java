/*
 * Binds the class_detail layout. Its CoordinatorLayout root holds an app bar back button and
 * title, a ZoomLayout content area, a progress bar, a SpotLayout, a bottom button with its
 * divider, and an included header. inflate creates the tree and passes it to bind. bind finds
 * eight children by id in a fixed order, wraps the header view in its own IncludedHeaderBinding2,
 * and constructs the binding only when all eight are present. The header field is therefore a
 * nested binding, not a View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.SpotLayout;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.caldano.gritty.util.ZoomLayout;

public final class ClassDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MarianaButton appBarBackButton;

  @NonNull
  public final MaterialTextView appBarTitleText;

  @NonNull
  public final MarianaButton bottomButton;

  @NonNull
  public final View bottomDivider;

  /**
   * This is the same object as the root: bind assigns the cast root here, so this field and
   * getRoot() return one view.
   */
  @NonNull
  public final CoordinatorLayout classDetailContainer;

  @NonNull
  public final ZoomLayout classDetailContent;

  @NonNull
  public final MarianaProgressBar classDetailProgress;

  /**
   * This is a nested binding built from the view whose id is header, not the header view itself.
   */
  @NonNull
  public final IncludedHeaderBinding2 header;

  @NonNull
  public final SpotLayout spotLayout;

  private ClassDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarianaButton appBarBackButton, @NonNull MaterialTextView appBarTitleText,
      @NonNull MarianaButton bottomButton, @NonNull View bottomDivider,
      @NonNull CoordinatorLayout classDetailContainer, @NonNull ZoomLayout classDetailContent,
      @NonNull MarianaProgressBar classDetailProgress,
      @NonNull IncludedHeaderBinding2 header, @NonNull SpotLayout spotLayout) {
    this.rootView = rootView;
    this.appBarBackButton = appBarBackButton;
    this.appBarTitleText = appBarTitleText;
    this.bottomButton = bottomButton;
    this.bottomDivider = bottomDivider;
    this.classDetailContainer = classDetailContainer;
    this.classDetailContent = classDetailContent;
    this.classDetailProgress = classDetailProgress;
    this.header = header;
    this.spotLayout = spotLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. The break paths below depend on it being set before
    // each search.
    int id;
    missingId: {
      id = R.id.app_bar_back_button;
      MarianaButton appBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (appBarBackButton == null) {
        break missingId;
      }

      id = R.id.app_bar_title_text;
      MaterialTextView appBarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (appBarTitleText == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      MarianaButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // There is no lookup and no id update here. The container is the root, so this step cannot
      // break out of the block.
      CoordinatorLayout classDetailContainer = (CoordinatorLayout) rootView;

      id = R.id.class_detail_content;
      ZoomLayout classDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (classDetailContent == null) {
        break missingId;
      }

      id = R.id.class_detail_progress;
      MarianaProgressBar classDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (classDetailProgress == null) {
        break missingId;
      }

      id = R.id.header;
      // The header is first found as a plain View, so its absence is reported with the header id.
      // Only after that is it bound as IncludedHeaderBinding2, and any exception from that bind
      // leaves this method unchanged.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      IncludedHeaderBinding2 binding_header = IncludedHeaderBinding2.bind(header);

      id = R.id.spot_layout;
      SpotLayout spotLayout = ViewBindings.findChildViewById(rootView, id);
      if (spotLayout == null) {
        break missingId;
      }

      return new ClassDetailBinding((CoordinatorLayout) rootView, appBarBackButton, appBarTitleText,
          bottomButton, bottomDivider, classDetailContainer, classDetailContent,
          classDetailProgress, binding_header, spotLayout);
    }
    // This line is reached only through a break, so id names the first missing view in the order
    // checked: back button, title, bottom button, divider, content, progress, header, then spot
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ClassDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching happens after inflation so that
    // bind receives the CoordinatorLayout root itself; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.class_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
