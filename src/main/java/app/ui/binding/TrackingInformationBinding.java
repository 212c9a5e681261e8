/*
 * Gives typed access to the four child views of the tracking_information layout, under a
 * FrameLayout root. inflate creates the tree and passes it to bind. bind looks the children up by
 * id in field order and either builds the binding or throws for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

/**
 * View binding for the tracking consent prompt: the consent banner text, the opt-in and manage settings buttons and the progress.
 */
public final class TrackingInformationBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView bannerText;

    public final MarianaButton optInButton;

    public final MarianaButton manageSettingsButton;

    public final MarianaProgressBar loadingIndicator;

    /**
     * Reached only from bind after all four lookups succeed, so no field is null.
     */
    private TrackingInformationBinding(FrameLayout rootView, TextView bannerText, MarianaButton optInButton, MarianaButton manageSettingsButton, MarianaProgressBar loadingIndicator) {
        this.rootView = rootView;
        this.bannerText = bannerText;
        this.optInButton = optInButton;
        this.manageSettingsButton = manageSettingsButton;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the returned binding wraps the new root, and then adds that
     * root to parent only when asked. A null parent with attachToParent true fails at addView.
     */
    public static TrackingInformationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tracking_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static TrackingInformationBinding bind(View rootView) {
        // Set before each lookup so that, after a break, it holds the missing view's id for the
        // message.
        int id;
        missingId: {
            id = R.id.banner_text;
            TextView bannerText = ViewBindings.findChildViewById(rootView, id);
            if (bannerText == null) {
                break missingId;
            }

            id = R.id.opt_in_button;
            MarianaButton optInButton = ViewBindings.findChildViewById(rootView, id);
            if (optInButton == null) {
                break missingId;
            }

            id = R.id.manage_settings_button;
            MarianaButton manageSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (manageSettingsButton == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            MarianaProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast. The children may sit at any depth
            // beneath it, because findChildViewById searches the root's descendants.
            return new TrackingInformationBinding((FrameLayout) rootView, bannerText, optInButton, manageSettingsButton, loadingIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
