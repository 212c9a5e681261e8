/*
 * Binds the image_text layout: a FrameLayout root with a title text, a ShapeableImageView, a
 * subtitle and a top MarianaButton. inflate inflates R.layout.image_text and delegates to bind.
 * bind resolves each child by id and throws on the first one that is missing, so a returned
 * binding always has all four views set.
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

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the view with id dialog_title; the field name does not follow the id.
   */
  @NonNull
  public final MaterialTextView androidDialogTitle;

  @NonNull
  public final ShapeableImageView dialogImage;

  @NonNull
  public final MaterialTextView dialogSubTitle;

  @NonNull
  public final MarianaButton dialogTopButton;

  private ImageTextBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView androidDialogTitle, @NonNull ShapeableImageView dialogImage,
      @NonNull MaterialTextView dialogSubTitle, @NonNull MarianaButton dialogTopButton) {
    this.rootView = rootView;
    this.androidDialogTitle = androidDialogTitle;
    this.dialogImage = dialogImage;
    this.dialogSubTitle = dialogSubTitle;
    this.dialogTopButton = dialogTopButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order fixes which id the error names: title, then image, then subtitle, then
      // top button.
      id = R.id.dialog_title;
      MaterialTextView androidDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (androidDialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      // findChildViewById is generic, so a view with this id but of another type fails with
      // ClassCastException at this assignment rather than returning null.
      ShapeableImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.dialog_sub_title;
      MaterialTextView dialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubTitle == null) {
        break missingId;
      }

      id = R.id.dialog_top_button;
      MarianaButton dialogTopButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogTopButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails on this cast after all four children were found.
      return new ImageTextBinding((FrameLayout) rootView, androidDialogTitle, dialogImage,
          dialogSubTitle, dialogTopButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is added by hand afterward, so bind always
    // gets the FrameLayout root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
