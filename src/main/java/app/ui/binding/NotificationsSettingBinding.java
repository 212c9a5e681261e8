/*
 * Inflates or wraps the notifications_setting layout and captures its two setting rows as final
 * fields. inflate delegates to bind, and bind can also be called on its own for a view inflated
 * elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the notification settings hub: the marketing preferences row and the review prompts row.
 */
public final class NotificationsSettingBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView textMarketingSetting;

    public final TextView textReviewsSetting;

    private NotificationsSettingBinding(LinearLayout rootView, TextView textMarketingSetting, TextView textReviewsSetting) {
        this.rootView = rootView;
        this.textMarketingSetting = textMarketingSetting;
        this.textReviewsSetting = textReviewsSetting;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotificationsSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the layout's own root rather than
        // parent, while parent still supplies the layout params; the root is then added by hand
        // when requested. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.notifications_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static NotificationsSettingBinding bind(View rootView) {
        // With only two lookups, the labeled block still sends either failure to the same throw.
        // If both rows are absent, the message names text_marketing_setting, the first one
        // checked.
        int id;
        missingId: {
            id = R.id.text_marketing_setting;
            TextView textMarketingSetting = ViewBindings.findChildViewById(rootView, id);
            if (textMarketingSetting == null) {
                break missingId;
            }

            id = R.id.text_reviews_setting;
            TextView textReviewsSetting = ViewBindings.findChildViewById(rootView, id);
            if (textReviewsSetting == null) {
                break missingId;
            }

            return new NotificationsSettingBinding((LinearLayout) rootView, textMarketingSetting, textReviewsSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
