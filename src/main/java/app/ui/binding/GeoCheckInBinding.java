/*
 * Gives the location prompt typed handles on its two buttons. inflate builds R.layout.geo_check_in
 * and calls bind, which finds grant_access_button and then no_button. The two buttons are passed
 * with the root to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the location access prompt of a check-in: grant and no buttons.
 */
public final class GeoCheckInBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button grantAccessButton;

    public final Button noButton;

    /**
     * Only bind calls this, with both buttons already checked non-null.
     */
    private GeoCheckInBinding(LinearLayout rootView, Button grantAccessButton, Button noButton) {
        this.rootView = rootView;
        this.grantAccessButton = grantAccessButton;
        this.noButton = noButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent serves only for layout parameters; attaching by hand requires parent to be non-null.
     */
    public static GeoCheckInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.geo_check_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static GeoCheckInBinding bind(View rootView) {
        int id;
        // If grant_access_button is missing, the block is left before no_button is looked up, so
        // only grant_access_button is named.
        missingId: {
            id = R.id.grant_access_button;
            Button grantAccessButton = ViewBindings.findChildViewById(rootView, id);
            if (grantAccessButton == null) {
                break missingId;
            }

            id = R.id.no_button;
            Button noButton = ViewBindings.findChildViewById(rootView, id);
            if (noButton == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after both lookups, so a wrong root type surfaces as
            // ClassCastException.
            return new GeoCheckInBinding((LinearLayout) rootView, grantAccessButton, noButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
