/*
 * Binds the media_card layout: a FrameLayout root with a title, a subtitle, an image, and top and
 * bottom MarianaButton views. inflate builds it from R.layout.media_card and passes the root to
 * bind. bind looks up five children in order and throws, naming the first absent id, if any one is
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;

public final class MediaCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Read from the android_dialog_title id. This differs from ImageTextBinding, whose field of the
   * same name reads dialog_title.
   */
  @NonNull
  public final MaterialTextView androidDialogTitle;

  @NonNull
  public final MaterialTextView mediaCardSubTitle;

  @NonNull
  public final MarianaButton mediaCardTopButton;

  /**
   * Found by the dialog_image id, the same id ImageTextBinding uses for its image; the field name
   * does not match that id.
   */
  @NonNull
  public final ShapeableImageView mediaCardView;

  /**
   * Found by media_cat_bottom_button, and it is the last view checked.
   */
  @NonNull
  public final MarianaButton mediaCatBottomButton;

  private MediaCardBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView androidDialogTitle, @NonNull MaterialTextView mediaCardSubTitle,
      @NonNull MarianaButton mediaCardTopButton, @NonNull ShapeableImageView mediaCardView,
      @NonNull MarianaButton mediaCatBottomButton) {
    this.rootView = rootView;
    this.androidDialogTitle = androidDialogTitle;
    this.mediaCardSubTitle = mediaCardSubTitle;
    this.mediaCardTopButton = mediaCardTopButton;
    this.mediaCardView = mediaCardView;
    this.mediaCatBottomButton = mediaCatBottomButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.android_dialog_title;
      MaterialTextView androidDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (androidDialogTitle == null) {
        break missingId;
      }

      id = R.id.media_card_sub_title;
      MaterialTextView mediaCardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardSubTitle == null) {
        break missingId;
      }

      id = R.id.media_card_top_button;
      MarianaButton mediaCardTopButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardTopButton == null) {
        break missingId;
      }

      // id is set to dialog_image here because the error message reports whatever id holds when a
      // lookup fails. A missing image is therefore reported as dialog_image.
      id = R.id.dialog_image;
      ShapeableImageView mediaCardView = ViewBindings.findChildViewById(rootView, id);
      if (mediaCardView == null) {
        break missingId;
      }

      id = R.id.media_cat_bottom_button;
      MarianaButton mediaCatBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaCatBottomButton == null) {
        break missingId;
      }

      // Argument order must match the constructor: the two MarianaButton parameters sit on either
      // side of the image, and swapping them would still compile.
      return new MediaCardBinding((FrameLayout) rootView, androidDialogTitle, mediaCardSubTitle,
          mediaCardTopButton, mediaCardView, mediaCatBottomButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MediaCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the FrameLayout root; attachment to a non-null
    // parent follows.
    View root = inflater.inflate(R.layout.media_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
