/*
 * Gives the check-in notice layout typed handles on its title, description and button. inflate
 * builds R.layout.first_time_checkin and passes its root to bind. bind finds the three views by
 * id, in that order, and hands them with the root to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the check-in notice dialog: title, description and one button.
 */
public final class FirstTimeCheckinBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView firstTimeCheckinTitleText;

    public final TextView firstTimeCheckinDescriptionText;

    public final Button firstTimeCheckinSoundsGoodButton;

    /**
     * Reached only from bind, after all three lookups returned non-null views, so no field is
     * null.
     */
    private FirstTimeCheckinBinding(LinearLayout rootView, TextView firstTimeCheckinTitleText, TextView firstTimeCheckinDescriptionText, Button firstTimeCheckinSoundsGoodButton) {
        this.rootView = rootView;
        this.firstTimeCheckinTitleText = firstTimeCheckinTitleText;
        this.firstTimeCheckinDescriptionText = firstTimeCheckinDescriptionText;
        this.firstTimeCheckinSoundsGoodButton = firstTimeCheckinSoundsGoodButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater uses parent only for layout parameters and returns the layout root, which is
     * added by hand when asked. parent must be non-null when attachToParent is true.
     */
    public static FirstTimeCheckinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.first_time_checkin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static FirstTimeCheckinBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to the view that was missing,
        // and the message after the block names it.
        missingId: {
            id = R.id.first_time_checkin_title_text;
            TextView firstTimeCheckinTitleText = ViewBindings.findChildViewById(rootView, id);
            if (firstTimeCheckinTitleText == null) {
                break missingId;
            }

            id = R.id.first_time_checkin_description_text;
            TextView firstTimeCheckinDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (firstTimeCheckinDescriptionText == null) {
                break missingId;
            }

            id = R.id.first_time_checkin_sounds_good_button;
            Button firstTimeCheckinSoundsGoodButton = ViewBindings.findChildViewById(rootView, id);
            if (firstTimeCheckinSoundsGoodButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the three views are found, so a wrong
            // root type shows as a ClassCastException, not a missing-view error.
            return new FirstTimeCheckinBinding((LinearLayout) rootView, firstTimeCheckinTitleText, firstTimeCheckinDescriptionText, firstTimeCheckinSoundsGoodButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
