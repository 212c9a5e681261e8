/*
 * Gives callers typed, non-null access to the child views of one layout. inflate builds the view
 * tree from a layout resource and passes its root to bind. bind looks up each required child by
 * id, binds the included layout through IncludedHeaderBinding2, and constructs the instance only
 * after every lookup succeeds. A missing child stops bind with a NullPointerException that names
 * the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for a list screen with an action button and an included layout.
 */
public final class ButtonListBinding implements ViewBinding {

    /**
     * Same object as contentRoot, since bind casts the one root for both; a root that is not a
     * CoordinatorLayout fails with ClassCastException.
     */
    private final CoordinatorLayout rootView;

    public final MarianaButton actionButton;

    public final CoordinatorLayout contentRoot;

    public final MarianaProgressBar progressBar;

    public final IncludedHeaderBinding2 includedFooter;

    public final RecyclerView recyclerList;

    public final TextView textLabel;

    private ButtonListBinding(CoordinatorLayout rootView, MarianaButton actionButton,
            CoordinatorLayout contentRoot, MarianaProgressBar progressBar,
            IncludedHeaderBinding2 includedFooter, RecyclerView recyclerList, TextView textLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentRoot = contentRoot;
        this.progressBar = progressBar;
        this.includedFooter = includedFooter;
        this.recyclerList = recyclerList;
        this.textLabel = textLabel;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout root rather than the parent, so
        // bind receives the right view; attaching is then done by hand and needs a non-null
        // parent.
        View root = inflater.inflate(2131493010, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonListBinding bind(View rootView) {
        int id;
        // Each lookup first stores its id here, so a null result breaks out with id still naming
        // the failed view; lookups after that one are never tried.
        missingId: {
            id = 2131296451;
            MarianaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

            id = 2131297001;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131297021;
            View includedFooter = ViewBindings.findChildViewById(rootView, id);
            if (includedFooter == null) {
                break missingId;
            }
            // The included layout's own children are checked inside its bind, which can throw
            // before the later lookups here run.
            IncludedHeaderBinding2 binding2 = IncludedHeaderBinding2.bind(includedFooter);

            id = 2131297226;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131297454;
            TextView textLabel = ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            return new ButtonListBinding((CoordinatorLayout) rootView, actionButton, contentRoot,
                    progressBar, binding2, recyclerView, textLabel);
        }
        // Reached only through a break; the numeric id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
