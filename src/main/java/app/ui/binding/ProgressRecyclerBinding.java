/*
 * Binds the layout_progress_recycler tree: a CoordinatorLayout root holding a progress bar and a
 * RecyclerView. inflate creates the tree detached, optionally adds it to the parent, and calls
 * bind. bind looks up the two children in order and throws a NullPointerException naming the first
 * id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

public final class ProgressRecyclerBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Same object as the root returned by getRoot; bind passes the cast root for both.
     */
    @NonNull
    public final CoordinatorLayout contentRoot;

    @NonNull
    public final MarianaProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    private ProgressRecyclerBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout contentRoot, @NonNull MarianaProgressBar progressBar,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentRoot = contentRoot;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. If attachToParent is true it must be
        // non-null, because the add below calls addView on it.
        View root = inflater.inflate(R.layout.layout_progress_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressRecyclerBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a CoordinatorLayout fails with
        // ClassCastException even if both children exist.
        CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;
        int id = R.id.progress_bar;
        MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                return new ProgressRecyclerBinding((CoordinatorLayout) rootView,
                        contentRoot,
                        progressBar,
                        recyclerView);
            }
        }
        // Reached only when a lookup returned null, and id then holds that lookup's id. For
        // example, it names recycler_view when the progress bar was found but the list was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
