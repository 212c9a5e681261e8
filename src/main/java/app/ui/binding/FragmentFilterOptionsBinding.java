/*
 * Gives the filter options screen typed handles on its toolbar, back icon, title and list. inflate
 * builds R.layout.fragment_filter_options and calls bind. bind looks up the four views by id, in
 * that order, and passes them with the root to the private constructor. bind can also wrap a tree
 * that was inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the filter options screen: toolbar with back and title, the option list.
 */
public final class FragmentFilterOptionsBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * The toolbar row. The back icon and title are also searched for from the root, not from
     * inside this row.
     */
    public final LinearLayout filterOptionsToolbar;

    public final ImageView filterOptionsToolbarBack;

    public final TextView filterOptionsTitle;

    /**
     * bind only finds this list; it sets no adapter or layout manager on it.
     */
    public final RecyclerView filterSettingsRecycler;

    /**
     * Called only from bind, once all four lookups have returned non-null views.
     */
    private FragmentFilterOptionsBinding(LinearLayout rootView, LinearLayout filterOptionsToolbar, ImageView filterOptionsToolbarBack, TextView filterOptionsTitle, RecyclerView filterSettingsRecycler) {
        this.rootView = rootView;
        this.filterOptionsToolbar = filterOptionsToolbar;
        this.filterOptionsToolbarBack = filterOptionsToolbarBack;
        this.filterOptionsTitle = filterOptionsTitle;
        this.filterSettingsRecycler = filterSettingsRecycler;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater uses parent only for layout parameters and returns the layout root. parent must
     * be non-null when attachToParent is true.
     */
    public static FragmentFilterOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_filter_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static FragmentFilterOptionsBinding bind(View rootView) {
        int id;
        // A break out of this labeled block leaves id set to the view that was not found, which
        // the message then names.
        missingId: {
            id = R.id.filter_options_toolbar;
            LinearLayout filterOptionsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (filterOptionsToolbar == null) {
                break missingId;
            }

            id = R.id.filter_options_toolbar_back;
            ImageView filterOptionsToolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (filterOptionsToolbarBack == null) {
                break missingId;
            }

            id = R.id.filter_options_title;
            TextView filterOptionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (filterOptionsTitle == null) {
                break missingId;
            }

            id = R.id.filter_settings_recycler;
            RecyclerView filterSettingsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (filterSettingsRecycler == null) {
                break missingId;
            }

            // The root is cast only after the four lookups succeed, so a root of another type
            // throws ClassCastException here.
            return new FragmentFilterOptionsBinding((LinearLayout) rootView, filterOptionsToolbar, filterOptionsToolbarBack, filterOptionsTitle, filterSettingsRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
