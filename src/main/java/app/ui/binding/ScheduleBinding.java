/*
 * Gives typed references to the schedule layout under a CoordinatorLayout root: a location title,
 * a day list, a swipe-refresh container, a ViewPager2, a loading indicator, an extended filter
 * button and a second CoordinatorLayout used as an anchor. inflate creates the tree and calls
 * bind. bind resolves all seven views by id, then returns a complete binding or throws with the
 * name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.caldano.gritty.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * View binding for the schedule screen: location name, day strip, day pager with pull to refresh, filter button.
 */
public final class ScheduleBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final TextView locationName;

    public final RecyclerView dayList;

    /**
     * swipeRefresh and viewPager are found by separate ids; no listener or other link between them
     * is set up here.
     */
    public final SwipeRefreshLayout swipeRefresh;

    public final ViewPager2 viewPager;

    public final ProgressBar loadingView;

    public final ExtendedFloatingActionButton fabScheduleFilter;

    /**
     * Looked up by the snackbar_anchor id, unlike getRoot, which returns the root passed to bind;
     * the two fields share a type but are obtained differently.
     */
    public final CoordinatorLayout snackbarAnchor;

    private ScheduleBinding(CoordinatorLayout rootView, TextView locationName, RecyclerView dayList, SwipeRefreshLayout swipeRefresh, ViewPager2 viewPager, ProgressBar loadingView, ExtendedFloatingActionButton fabScheduleFilter, CoordinatorLayout snackbarAnchor) {
        this.rootView = rootView;
        this.locationName = locationName;
        this.dayList = dayList;
        this.swipeRefresh = swipeRefresh;
        this.viewPager = viewPager;
        this.loadingView = loadingView;
        this.fabScheduleFilter = fabScheduleFilter;
        this.snackbarAnchor = snackbarAnchor;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ScheduleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand when attachToParent is true; that path needs a
        // non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ScheduleBinding bind(View rootView) {
        // id holds the id being resolved. The order is location_name, day_list, swipe_refresh,
        // view_pager, loading_view, fab_schedule_filter, then snackbar_anchor, and the exception
        // names the first of these that is absent.
        int id;
        missingId: {
            id = R.id.location_name;
            TextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.day_list;
            RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
            if (dayList == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.fab_schedule_filter;
            ExtendedFloatingActionButton fabScheduleFilter = ViewBindings.findChildViewById(rootView, id);
            if (fabScheduleFilter == null) {
                break missingId;
            }

            id = R.id.snackbar_anchor;
            CoordinatorLayout snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) {
                break missingId;
            }

            // All seven views exist at this point; the cast of the root throws ClassCastException
            // if the layout's root is not a CoordinatorLayout.
            return new ScheduleBinding((CoordinatorLayout) rootView, locationName, dayList, swipeRefresh, viewPager, loadingView, fabScheduleFilter, snackbarAnchor);
        }
        // getResourceName converts the failing id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
