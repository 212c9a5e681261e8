/*
 * Holds typed references to the birthday layout's FrameLayout root, its confetti view and its open
 * button. inflate inflates without attaching, adds the view to parent only if asked and calls
 * bind. bind finds confetti and then the button by id, and throws naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * View binding for the birthday dialog: the confetti view and the button.
 */
public final class BirthdayBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final KonfettiView confetti;

    public final Button birthdayOpenButton;

    private BirthdayBinding(FrameLayout rootView, KonfettiView confetti, Button birthdayOpenButton) {
        this.rootView = rootView;
        this.confetti = confetti;
        this.birthdayOpenButton = birthdayOpenButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BirthdayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach false keeps the result the layout root for bind to cast; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.birthday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static BirthdayBinding bind(View rootView) {
        int id;
        // Each lookup stores its id first, so leaving this block reports the view that was not
        // found.
        missingId: {
            id = R.id.confetti;
            KonfettiView confetti = ViewBindings.findChildViewById(rootView, id);
            if (confetti == null) {
                break missingId;
            }

            id = R.id.birthday_open_button;
            Button birthdayOpenButton = ViewBindings.findChildViewById(rootView, id);
            if (birthdayOpenButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new BirthdayBinding((FrameLayout) rootView, confetti, birthdayOpenButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
