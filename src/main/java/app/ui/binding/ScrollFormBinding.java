/*
 * Binds a form layout with a ConstraintLayout root, an included header bound through
 * IncludedHeaderBinding, a ScrollView and a progress bar. inflate builds it from a layout resource
 * and calls bind, which finds each child by id and builds the instance once all are present. A
 * missing child throws a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for a constraint layout with an included header, scroll view, and progress bar.
 */
public final class ScrollFormBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Holds the nested binding, not the raw view, so the header's children are reached through it.
     */
    public final IncludedHeaderBinding includedHeader;

    public final ConstraintLayout contentRoot;

    public final ScrollView scrollView;

    public final MarianaProgressBar progressBar;

    private ScrollFormBinding(ConstraintLayout rootView, IncludedHeaderBinding includedHeader,
            ConstraintLayout contentRoot, ScrollView scrollView, MarianaProgressBar progressBar) {
        this.rootView = rootView;
        this.includedHeader = includedHeader;
        this.contentRoot = contentRoot;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131493013, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollFormBinding bind(View rootView) {
        int id;
        missingId: {
            id = 2131296549;
            // Only the included layout's root is found here; IncludedHeaderBinding.bind checks its
            // children and may throw before the scroll view is looked up.
            View includedHeader = ViewBindings.findChildViewById(rootView, id);
            if (includedHeader == null) {
                break missingId;
            }
            IncludedHeaderBinding binding = IncludedHeaderBinding.bind(includedHeader);

            // The same view as rootView; a root that is not a ConstraintLayout throws
            // ClassCastException here, after the header has been bound.
            ConstraintLayout contentRoot = (ConstraintLayout) rootView;

            id = 2131296554;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131297001;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ScrollFormBinding((ConstraintLayout) rootView, binding, contentRoot,
                    scrollView, progressBar);
        }
        // id still holds the failed lookup's id because each step sets it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
