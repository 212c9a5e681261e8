/*
 * Gives typed references to the screen layout under a LinearLayout root: an included header with
 * its own nested binding, a CoordinatorLayout anchor, a recycler list and a progress indicator.
 * bind looks up header, snackbar_anchor, list and progress in that order and wraps the header view
 * with HeaderBinding.bind. It either returns every reference or throws naming the first missing
 * id. inflate only creates the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for a titled component list screen (membership detail, purchases): the toolbar header, the list, its progress and the snackbar anchor.
 */
public final class ScreenBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Nested binding made by HeaderBinding.bind from the view whose id is header.
     */
    public final HeaderBinding header;

    public final CoordinatorLayout snackbarAnchor;

    public final RecyclerView list;

    public final MarianaProgressBar progress;

    private ScreenBinding(LinearLayout rootView, HeaderBinding header, CoordinatorLayout snackbarAnchor, RecyclerView list, MarianaProgressBar progress) {
        this.rootView = rootView;
        this.header = header;
        this.snackbarAnchor = snackbarAnchor;
        this.list = list;
        this.progress = progress;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, then added to parent only when attachToParent is true; that path
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.header;
            // The header is found as a plain View first, so a missing one is reported with this
            // layout's header id rather than failing inside the nested bind.
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // Exceptions from the nested bind propagate unchanged, and the remaining three lookups
            // are then skipped.
            HeaderBinding header = HeaderBinding.bind(headerView);

            id = R.id.snackbar_anchor;
            CoordinatorLayout snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.progress;
            MarianaProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ScreenBinding((LinearLayout) rootView, header, snackbarAnchor, list, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
