/*
 * Gives typed references to a swipe-refresh container, a recycler list and a progress bar under a
 * CoordinatorLayout root. The references are built either by inflating the recycler_refresh layout
 * or by binding a view tree that already exists. inflate hands its result to bind, so both paths
 * run the same lookups and fail the same way: either every field is set or an exception is thrown.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for the home screen (layout recycler_refresh): a pull-to-refresh component list
 * with a progress bar over it; the root coordinator anchors snackbars.
 */
public final class RecyclerRefreshBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final CoordinatorLayout coordinator;

    public final SwipeRefreshLayout swipeRefresh;

    public final RecyclerView recyclerView;

    public final MarianaProgressBar progressBar;

    private RecyclerRefreshBinding(CoordinatorLayout rootView, SwipeRefreshLayout swipeRefresh,
            RecyclerView recyclerView, MarianaProgressBar progressBar) {
        this.rootView = rootView;
        // coordinator is not looked up by id: it is the root itself, so coordinator and getRoot()
        // are the same object for every instance.
        this.coordinator = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static RecyclerRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params; the view is
        // then added by hand, so passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.recycler_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static RecyclerRefreshBinding bind(View rootView) {
        // id holds the id of the lookup in progress, so when a break leaves the block it names the
        // first missing view, checked in the order swipe_refresh, recycler_view, progress_bar.
        int id;
        missingId: {
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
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

            // The cast throws ClassCastException if the root is not a CoordinatorLayout, even when
            // all three children were found.
            return new RecyclerRefreshBinding((CoordinatorLayout) rootView, swipeRefresh, recyclerView, progressBar);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable id such as one ending in id/progress_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
