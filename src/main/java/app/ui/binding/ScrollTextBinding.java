/*
 * Gives typed references to the scroll_text layout: two text views under a NestedScrollView root.
 * inflate creates the tree, and bind takes an existing tree, checks primary_text and then
 * secondary_text, and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for two texts in a scrolling column.
 */
public final class ScrollTextBinding implements ViewBinding {

    private final NestedScrollView rootView;

    public final TextView primaryText;

    public final TextView secondaryText;

    private ScrollTextBinding(NestedScrollView rootView, TextView primaryText, TextView secondaryText) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static ScrollTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when attachToParent is true; a null parent in that
        // case throws at addView.
        View root = inflater.inflate(R.layout.scroll_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ScrollTextBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // Both texts were found; the cast throws ClassCastException if the root is not a
            // NestedScrollView.
            return new ScrollTextBinding((NestedScrollView) rootView, primaryText, secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
