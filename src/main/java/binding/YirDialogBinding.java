/*
 * Inflates the year-in-review dialog layout and resolves its five child views into final fields,
 * so callers reach them without repeated lookups. inflate always inflates detached, adds the root
 * to the parent itself when asked, and then hands the root to bind. bind looks up the ids in a
 * fixed order and builds the binding only when every one is found.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * View binding for the year-in-review dialog: the confetti view, the two texts and the open and close buttons.
 */
public final class YirDialogBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final KonfettiView chart;

    public final TextView yearText;

    public final TextView titleText;

    public final Button openButton;

    public final Button closeButton;

    private YirDialogBinding(FrameLayout rootView, KonfettiView chart, TextView yearText, TextView titleText, Button openButton, Button closeButton) {
        this.rootView = rootView;
        this.chart = chart;
        this.yearText = yearText;
        this.titleText = titleText;
        this.openButton = openButton;
        this.closeButton = closeButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static YirDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params while the view is still
        // detached; it is added explicitly just below.
        View root = inflater.inflate(R.layout.yir_dialog, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static YirDialogBinding bind(View rootView) {
        // id always holds the last id tried, so after a break the message names exactly the view
        // that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; only a complete
        // set of views reaches the return.
        missingId: {
            id = R.id.chart;
            KonfettiView chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.year_text;
            TextView yearText = ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.open_button;
            Button openButton = ViewBindings.findChildViewById(rootView, id);
            if (openButton == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so a layout whose root is another type fails here
            // with ClassCastException.
            return new YirDialogBinding((FrameLayout) rootView, chart, yearText, titleText, openButton, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
