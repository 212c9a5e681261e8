/*
 * Holds typed references to the four required children of the button_pair layout: two
 * MarianaButton views and two MaterialTextView labels under a FrameLayout root. inflate builds the
 * view tree from R.layout.button_pair and hands its root to bind. bind looks up each child by id
 * and either returns a binding with every field set or throws when one is absent. All fields are
 * final and are set once in the private constructor, so a binding never changes which views it
 * points to.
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

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;

public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MarianaButton leftButton;

  @NonNull
  public final MarianaButton rightButton;

  @NonNull
  public final MaterialTextView typeLabel;

  @NonNull
  public final MaterialTextView typeValue;

  private ButtonPairBinding(@NonNull FrameLayout rootView, @NonNull MarianaButton leftButton,
      @NonNull MarianaButton rightButton, @NonNull MaterialTextView typeLabel,
      @NonNull MaterialTextView typeValue) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.typeLabel = typeLabel;
    this.typeValue = typeValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, when a check breaks out of the block, it still
    // holds the id of the view that was not found. For example, with both buttons absent the
    // message names left_button, because that is checked first.
    int id;
    missingId: {
      id = R.id.left_button;
      MarianaButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      MarianaButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.type_label;
      MaterialTextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.type_value;
      MaterialTextView typeValue = ViewBindings.findChildViewById(rootView, id);
      if (typeValue == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a FrameLayout fails here with
      // ClassCastException instead of producing the missing-view message.
      return new ButtonPairBinding((FrameLayout) rootView, leftButton, rightButton, typeLabel,
          typeValue);
    }
    // getResourceName turns the numeric id into its resource name for the message. The exception
    // type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params, and it makes
    // inflate return the layout root rather than the parent. Attaching is then done by hand, so
    // passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.button_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
