/*
 * Gives typed access to the close button of the widget_notification layout. inflate creates the
 * tree and hands it to bind, which finds the button by id and wraps it with the LinearLayout root,
 * or throws naming the id if the button is absent.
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
 * View binding for the home-screen widget notice: its close button.
 */
public final class WidgetNotificationBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button widgetNotificationClose;

    private WidgetNotificationBinding(LinearLayout rootView, Button widgetNotificationClose) {
        this.rootView = rootView;
        this.widgetNotificationClose = widgetNotificationClose;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and adds the root to parent only on request, so the binding always wraps
     * the new root; parent must be non-null when attachToParent is true.
     */
    public static WidgetNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static WidgetNotificationBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.widget_notification_close;
            Button widgetNotificationClose = ViewBindings.findChildViewById(rootView, id);
            if (widgetNotificationClose == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new WidgetNotificationBinding((LinearLayout) rootView, widgetNotificationClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
