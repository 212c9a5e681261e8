/*
 * Gives typed references to the schedule_filter layout under a LinearLayout root: a toolbar row
 * with close and reset controls, a recycler list of options and an apply button. inflate produces
 * the tree and calls bind. bind resolves the five views by id in a fixed order and returns a
 * complete binding or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the schedule filter screen: toolbar with close and reset, the option list, the apply button.
 */
public final class ScheduleFilterBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * The toolbar is exposed as its own field, but the close and reset controls below are looked
     * up from the root by their own ids, not through this view.
     */
    public final LinearLayout filterToolbar;

    public final ImageView filterToolbarClose;

    public final TextView filterToolbarReset;

    public final RecyclerView filterRecyclerView;

    /**
     * Typed as a plain Button, so any Button subclass with this id satisfies the lookup.
     */
    public final Button buttonApplyFilters;

    private ScheduleFilterBinding(LinearLayout rootView, LinearLayout filterToolbar, ImageView filterToolbarClose, TextView filterToolbarReset, RecyclerView filterRecyclerView, Button buttonApplyFilters) {
        this.rootView = rootView;
        this.filterToolbar = filterToolbar;
        this.filterToolbarClose = filterToolbarClose;
        this.filterToolbarReset = filterToolbarReset;
        this.filterRecyclerView = filterRecyclerView;
        this.buttonApplyFilters = buttonApplyFilters;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScheduleFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent can supply layout params, then added by hand;
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.schedule_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ScheduleFilterBinding bind(View rootView) {
        // id names the lookup in progress. The order is filter_toolbar, filter_toolbar_close,
        // filter_toolbar_reset, filter_recycler_view, button_apply_filters, and a break reports
        // the first one missing.
        int id;
        missingId: {
            id = R.id.filter_toolbar;
            LinearLayout filterToolbar = ViewBindings.findChildViewById(rootView, id);
            if (filterToolbar == null) {
                break missingId;
            }

            id = R.id.filter_toolbar_close;
            ImageView filterToolbarClose = ViewBindings.findChildViewById(rootView, id);
            if (filterToolbarClose == null) {
                break missingId;
            }

            id = R.id.filter_toolbar_reset;
            TextView filterToolbarReset = ViewBindings.findChildViewById(rootView, id);
            if (filterToolbarReset == null) {
                break missingId;
            }

            id = R.id.filter_recycler_view;
            RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (filterRecyclerView == null) {
                break missingId;
            }

            id = R.id.button_apply_filters;
            Button buttonApplyFilters = ViewBindings.findChildViewById(rootView, id);
            if (buttonApplyFilters == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast; otherwise it throws
            // ClassCastException after every child was found.
            return new ScheduleFilterBinding((LinearLayout) rootView, filterToolbar, filterToolbarClose, filterToolbarReset, filterRecyclerView, buttonApplyFilters);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
