/*
 * Binds a list layout with a ConstraintLayout root, a SwipeRefreshLayout, a progress bar and four
 * text labels, exposing each as a final field. inflate builds the tree from a layout resource and
 * passes its root to bind. bind finds seven children by id in a fixed order and constructs the
 * instance only when all are present; the first missing one throws a NullPointerException naming
 * its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for a refresh layout with a list and status labels.
 */
public final class RefreshListBinding implements ViewBinding {

    /**
     * The same view as contentRoot; bind derives both from one cast of the given root.
     */
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerList;

    public final ConstraintLayout contentRoot;

    public final SwipeRefreshLayout refreshLayout;

    public final MarianaProgressBar progressBar;

    public final MaterialTextView labelText1;

    public final MaterialTextView labelText2;

    public final MaterialTextView labelText3;

    public final MaterialTextView labelText4;

    private RefreshListBinding(ConstraintLayout rootView, RecyclerView recyclerList,
            ConstraintLayout contentRoot, SwipeRefreshLayout refreshLayout,
            MarianaProgressBar progressBar, MaterialTextView labelText1,
            MaterialTextView labelText2, MaterialTextView labelText3,
            MaterialTextView labelText4) {
        this.rootView = rootView;
        this.recyclerList = recyclerList;
        this.contentRoot = contentRoot;
        this.refreshLayout = refreshLayout;
        this.progressBar = progressBar;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach is off here so the layout root, not parent, reaches bind; the optional addView
        // afterwards requires a non-null parent.
        View root = inflater.inflate(2131493014, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListBinding bind(View rootView) {
        int id;
        // Every lookup writes its id before searching, so a break leaves id naming the view that
        // was missing.
        missingId: {
            id = 2131296663;
            // Looked up before the refresh layout, so a layout missing both reports this id.
            RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            // Cast before the remaining lookups, so a wrong root type throws ClassCastException
            // even if later children are missing.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = 2131296666;
            // The result is cast to SwipeRefreshLayout on assignment; a view of another type with
            // this id throws ClassCastException instead of breaking out.
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131297001;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The four labels use consecutive ids and each is required; bind fails at the first
            // one that is absent.
            id = 2131297478;
            MaterialTextView labelText1 = ViewBindings.findChildViewById(rootView, id);
            if (labelText1 == null) {
                break missingId;
            }

            id = 2131297479;
            MaterialTextView labelText2 = ViewBindings.findChildViewById(rootView, id);
            if (labelText2 == null) {
                break missingId;
            }

            id = 2131297480;
            MaterialTextView labelText3 = ViewBindings.findChildViewById(rootView, id);
            if (labelText3 == null) {
                break missingId;
            }

            id = 2131297481;
            MaterialTextView labelText4 = ViewBindings.findChildViewById(rootView, id);
            if (labelText4 == null) {
                break missingId;
            }

            return new RefreshListBinding((ConstraintLayout) rootView, recyclerList, contentRoot,
                    refreshLayout, progressBar, labelText1, labelText2, labelText3, labelText4);
        }
        // Reached only through a break; getResourceName turns the failed id into its name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
