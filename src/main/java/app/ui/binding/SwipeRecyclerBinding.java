/*
 * Binds the layout_swipe_recycler tree: a CoordinatorLayout root with a SwipeRefreshLayout, a
 * progress bar, a RecyclerView, empty and error text views, and an included header wrapped in a
 * HeaderBinding. inflate creates the tree detached, optionally attaches it and calls bind. bind
 * finds the six children in order and throws a NullPointerException naming the first one missing.
 * Unlike the bindings that use a labelled block, bind here falls through its nested checks
 * straight to the error code.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.caldano.gritty.ui.util.marianaviews.MarianaTextView;

public final class SwipeRecyclerBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The same object as the root returned by getRoot, since bind passes the cast root for both.
     */
    @NonNull
    public final CoordinatorLayout contentRoot;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final MarianaProgressBar progressBar;

    /**
     * Holds a HeaderBinding built from the included header's root view rather than the view
     * itself.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final MarianaTextView emptyText;

    @NonNull
    public final MarianaTextView errorText;

    /**
     * Arguments are positional. emptyText and errorText share a type, so swapping them would
     * compile but show each message in the other view.
     */
    private SwipeRecyclerBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout contentRoot, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull MarianaProgressBar progressBar, @NonNull HeaderBinding header,
            @NonNull RecyclerView recycler, @NonNull MarianaTextView emptyText,
            @NonNull MarianaTextView errorText) {
        this.rootView = rootView;
        this.contentRoot = contentRoot;
        this.swipeRefresh = swipeRefresh;
        this.progressBar = progressBar;
        this.header = header;
        this.recycler = recycler;
        this.emptyText = emptyText;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attach is false. When attachToParent is
        // true it must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.layout_swipe_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeRecyclerBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a CoordinatorLayout fails with
        // ClassCastException even when every child is present.
        CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;
        int id = R.id.swipe_refresh;
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefresh != null) {
            id = R.id.progress_bar;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.header;
                View header = ViewBindings.findChildViewById(rootView, id);
                if (header != null) {
                    // The header is bound as soon as it is found, so any exception from
                    // HeaderBinding.bind surfaces before the recycler and the text views are
                    // checked.
                    HeaderBinding headerBinding = HeaderBinding.bind(header);
                    id = R.id.recycler;
                    RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
                    if (recycler != null) {
                        id = R.id.empty_text;
                        MarianaTextView emptyText = ViewBindings.findChildViewById(rootView, id);
                        if (emptyText != null) {
                            id = R.id.error_text;
                            MarianaTextView errorText = ViewBindings.findChildViewById(rootView, id);
                            if (errorText != null) {
                                return new SwipeRecyclerBinding((CoordinatorLayout) rootView,
                                        contentRoot,
                                        swipeRefresh,
                                        progressBar,
                                        headerBinding,
                                        recycler,
                                        emptyText,
                                        errorText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id holding that lookup's id. For example,
        // if swipe_refresh, progress_bar and header are found but recycler is not, the message
        // names recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
