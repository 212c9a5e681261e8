/*
 * Holds typed references to the views of the tracking_settings layout. inflate builds the layout
 * detached and hands its root to bind. bind casts the root to CoordinatorLayout, then finds the
 * list, button and progress view by id in that order. The private constructor runs only when all
 * three are found, and getRoot and snackbarContainer return the same root object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for the cookie and tracking settings sheet: the settings list, the save button and the progress. The root is the snackbar anchor.
 */
public final class TrackingSettingsBinding implements ViewBinding {

    /**
     * The view bind was given, held a second time in snackbarContainer.
     */
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout snackbarContainer;

    public final RecyclerView sheetContent;

    public final MarianaButton sheetButton;

    public final MarianaProgressBar progress;

    private TrackingSettingsBinding(CoordinatorLayout rootView, CoordinatorLayout snackbarContainer, RecyclerView sheetContent, MarianaButton sheetButton, MarianaProgressBar progress) {
        this.rootView = rootView;
        this.snackbarContainer = snackbarContainer;
        this.sheetContent = sheetContent;
        this.sheetButton = sheetButton;
        this.progress = progress;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static TrackingSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tracking_settings, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static TrackingSettingsBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast comes before every lookup, so a root that is not a CoordinatorLayout throws
            // ClassCastException before any id is checked.
            CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

            id = R.id.sheet_content;
            // The typed local makes Java check the found view's class; a view of another type
            // under sheet_content throws ClassCastException.
            RecyclerView sheetContent = ViewBindings.findChildViewById(rootView, id);
            if (sheetContent == null) {
                break missingId;
            }

            id = R.id.sheet_button;
            MarianaButton sheetButton = ViewBindings.findChildViewById(rootView, id);
            if (sheetButton == null) {
                break missingId;
            }

            id = R.id.progress;
            MarianaProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            return new TrackingSettingsBinding((CoordinatorLayout) rootView, snackbarContainer, sheetContent, sheetButton, progress);
        }
        // Lookups stop at the first miss: if sheet_button and progress are both absent, the
        // message names sheet_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
