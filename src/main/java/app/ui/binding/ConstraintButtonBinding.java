/*
 * Binds a layout whose root is a ConstraintLayout and exposes its required children as final
 * fields. inflate builds the tree from a layout resource and calls bind, which looks up five
 * children by id in a fixed order and wraps the included layout in IncludedHeaderBinding2. Only
 * then does bind build the instance; the first missing child ends it with a NullPointerException
 * naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for a constraint layout with a button and recycler view.
 */
public final class ConstraintButtonBinding implements ViewBinding {

    /**
     * Returned by getRoot and also stored as contentRoot, since both come from the same cast of
     * the bound root.
     */
    private final ConstraintLayout rootView;

    public final MarianaButton actionButton;

    public final IncludedHeaderBinding2 includedFooter;

    public final MarianaProgressBar progressBar;

    public final MaterialTextView titleText;

    public final RecyclerView recyclerList;

    public final ConstraintLayout contentRoot;

    private ConstraintButtonBinding(ConstraintLayout rootView, MarianaButton actionButton,
            IncludedHeaderBinding2 includedFooter, MarianaProgressBar progressBar,
            MaterialTextView titleText, RecyclerView recyclerList, ConstraintLayout contentRoot) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.includedFooter = includedFooter;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.recyclerList = recyclerList;
        this.contentRoot = contentRoot;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConstraintButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Only an inflate with attach off returns the layout root itself; when attachToParent is
        // true, the manual addView that follows gives the same attached result.
        View root = inflater.inflate(2131493011, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintButtonBinding bind(View rootView) {
        int id;
        // id is overwritten before each lookup, so after a break it holds exactly the id whose
        // view was absent.
        missingId: {
            id = 2131296444;
            MarianaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131296831;
            // This finds the root of the included layout only; IncludedHeaderBinding2.bind then
            // checks its inner views and may throw its own exception.
            View includedFooter = ViewBindings.findChildViewById(rootView, id);
            if (includedFooter == null) {
                break missingId;
            }
            IncludedHeaderBinding2 binding2 = IncludedHeaderBinding2.bind(includedFooter);

            id = 2131297001;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131297123;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131297241;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Cast after all lookups succeed, so a root of the wrong type is reported only when
            // every required child is present.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;
            return new ConstraintButtonBinding((ConstraintLayout) rootView, actionButton, binding2,
                    progressBar, titleText, recyclerView, contentRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
