/*
 * Gives typed access to the one text view of the simple_info_icon layout. inflate builds the tree
 * and passes it to bind, which finds the description text by id and wraps it together with the
 * root, or throws if that view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the information dialog with an icon: its description text.
 */
public final class SimpleInfoIconBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView simpleInfoIconDialogDescriptionText;

    private SimpleInfoIconBinding(LinearLayout rootView, TextView simpleInfoIconDialogDescriptionText) {
        this.rootView = rootView;
        this.simpleInfoIconDialogDescriptionText = simpleInfoIconDialogDescriptionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, then adds the root to parent only when asked, so the returned
     * binding always wraps the new root. A null parent with attachToParent true fails at addView.
     */
    public static SimpleInfoIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_info_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static SimpleInfoIconBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.simple_info_icon_dialog_description_text;
            TextView simpleInfoIconDialogDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (simpleInfoIconDialogDescriptionText == null) {
                break missingId;
            }

            // The root passed to bind has to be a LinearLayout, or this cast throws
            // ClassCastException.
            return new SimpleInfoIconBinding((LinearLayout) rootView, simpleInfoIconDialogDescriptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
