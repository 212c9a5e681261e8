/*
 * Holds typed references to the fifth tab layout's root FrameLayout, its container and its loading
 * wheel. Both inflate methods inflate without attaching, add the view to the parent only when
 * asked, then hand it to bind. bind looks up each child by id and builds the binding, and it fails
 * with an exception rather than returning null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the fifth tab's screen (layout activity_fifth_tab): its container and the
 * loading wheel shown while the custom tab opens.
 */
public final class ActivityFifthTabBinding implements ViewBinding {

    private final FrameLayout rootView;

    /**
     * Public alias of rootView; getRoot returns the same FrameLayout.
     */
    public final FrameLayout root;

    public final FrameLayout fifthTabContainer;

    public final ProgressBar loadingWheel;

    private ActivityFifthTabBinding(FrameLayout rootView, FrameLayout fifthTabContainer, ProgressBar loadingWheel) {
        this.rootView = rootView;
        this.root = rootView;
        this.fifthTabContainer = fifthTabContainer;
        this.loadingWheel = loadingWheel;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityFifthTabBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the inflated root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityFifthTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view the layout's own root, which bind
        // needs; attaching here would return the parent instead.
        View root = inflater.inflate(R.layout.activity_fifth_tab, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ActivityFifthTabBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fifth_tab_container;
            FrameLayout fifthTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (fifthTabContainer == null) {
                break missingId;
            }

            id = R.id.loading_wheel;
            ProgressBar loadingWheel = ViewBindings.findChildViewById(rootView, id);
            if (loadingWheel == null) {
                break missingId;
            }

            return new ActivityFifthTabBinding((FrameLayout) rootView, fifthTabContainer, loadingWheel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
