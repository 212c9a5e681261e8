/*
 * Holds typed references to the all-purchases layout: a LinearLayout root with a toolbar header, a
 * CoordinatorLayout content area, the list and its progress bar. inflate inflates without
 * attaching, adds the view to parent if asked and calls bind. bind looks each view up by id in
 * order and throws on the first that is missing.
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
 * View binding for the paged list of all purchases: the toolbar header, the list, its progress and the snackbar anchor.
 */
public final class AllPurchasesBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * A nested binding for the toolbar's own views, not a single View.
     */
    public final HeaderBinding toolbar;

    public final CoordinatorLayout content;

    public final RecyclerView recyclerView;

    public final MarianaProgressBar progressBar;

    private AllPurchasesBinding(LinearLayout rootView, HeaderBinding toolbar, CoordinatorLayout content, RecyclerView recyclerView, MarianaProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AllPurchasesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach false keeps the returned view the layout root, which bind casts; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.all_purchases, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static AllPurchasesBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // The found toolbar view is bound by HeaderBinding before content, the list and the
            // progress bar are looked up.
            HeaderBinding toolbar = HeaderBinding.bind(toolbarView);

            id = R.id.content;
            CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new AllPurchasesBinding((LinearLayout) rootView, toolbar, content, recyclerView, progressBar);
        }
        // id still holds the failing lookup, for example R.id.recycler_view when only the list is
        // absent, so its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
