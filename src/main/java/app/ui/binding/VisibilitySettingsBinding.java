/*
 * Gives typed access to the seven views of the visibility_settings layout: three row containers,
 * each followed by its check image, and the done text. inflate builds the tree and passes it to
 * bind. bind finds the views one by one in that order and either wraps them with the LinearLayout
 * root or throws for the first one absent. The binding only holds references; which check mark
 * shows and what a row tap does are left to the code that uses it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the review visibility sheet: the public, private and anonymous rows with their check marks, and the done action.
 */
public final class VisibilitySettingsBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Each row field is paired with the check image declared after it, and bind looks them up as
     * pairs: public, then private, then anonymous.
     */
    public final LinearLayout layoutPublic;

    public final ImageView checkPublic;

    public final LinearLayout layoutPrivate;

    public final ImageView checkPrivate;

    public final LinearLayout layoutAnonymous;

    public final ImageView checkAnonymous;

    public final TextView textviewVisibilityDone;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of these fields is null.
     */
    private VisibilitySettingsBinding(LinearLayout rootView, LinearLayout layoutPublic, ImageView checkPublic, LinearLayout layoutPrivate, ImageView checkPrivate, LinearLayout layoutAnonymous, ImageView checkAnonymous, TextView textviewVisibilityDone) {
        this.rootView = rootView;
        this.layoutPublic = layoutPublic;
        this.checkPublic = checkPublic;
        this.layoutPrivate = layoutPrivate;
        this.checkPrivate = checkPrivate;
        this.layoutAnonymous = layoutAnonymous;
        this.checkAnonymous = checkAnonymous;
        this.textviewVisibilityDone = textviewVisibilityDone;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and then calls addView only when attachToParent is true, so the returned
     * binding always wraps the new root. In that case parent must be non-null.
     */
    public static VisibilitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.visibility_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static VisibilitySettingsBinding bind(View rootView) {
        int id;
        missingId: {
            // If, say, layout_private and check_anonymous are both absent, the break happens at
            // layout_private, so only that id reaches the message.
            id = R.id.layout_public;
            LinearLayout layoutPublic = ViewBindings.findChildViewById(rootView, id);
            if (layoutPublic == null) {
                break missingId;
            }

            id = R.id.check_public;
            ImageView checkPublic = ViewBindings.findChildViewById(rootView, id);
            if (checkPublic == null) {
                break missingId;
            }

            id = R.id.layout_private;
            LinearLayout layoutPrivate = ViewBindings.findChildViewById(rootView, id);
            if (layoutPrivate == null) {
                break missingId;
            }

            id = R.id.check_private;
            ImageView checkPrivate = ViewBindings.findChildViewById(rootView, id);
            if (checkPrivate == null) {
                break missingId;
            }

            id = R.id.layout_anonymous;
            LinearLayout layoutAnonymous = ViewBindings.findChildViewById(rootView, id);
            if (layoutAnonymous == null) {
                break missingId;
            }

            id = R.id.check_anonymous;
            ImageView checkAnonymous = ViewBindings.findChildViewById(rootView, id);
            if (checkAnonymous == null) {
                break missingId;
            }

            id = R.id.textview_visibility_done;
            TextView textviewVisibilityDone = ViewBindings.findChildViewById(rootView, id);
            if (textviewVisibilityDone == null) {
                break missingId;
            }

            // The layout root has to be a LinearLayout, or this cast throws ClassCastException.
            return new VisibilitySettingsBinding((LinearLayout) rootView, layoutPublic, checkPublic, layoutPrivate, checkPrivate, layoutAnonymous, checkAnonymous, textviewVisibilityDone);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
