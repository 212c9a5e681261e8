/*
 * Wraps the inflated settings_switches layout and holds a typed reference to each of its nine
 * child views, so callers read fields instead of searching by id. inflate builds the view tree and
 * hands it to bind. bind finds each child in a fixed order and throws at the first one that is
 * absent. When all are found, it passes the root and every child to the private constructor, and
 * getRoot then returns that LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding for the marketing preferences: the email switch with its opt-in copy and the SMS row with its switch and copy.
 */
public final class SettingsSwitchesBinding implements ViewBinding {

    /**
     * The layout's top view, cast from the view given to bind; it is private and reached only
     * through getRoot.
     */
    private final LinearLayout rootView;

    public final CoordinatorLayout coordinator;

    public final MarianaProgressBar progressBar;

    public final LinearLayout headerContainer;

    public final SwitchMaterial firstSwitch;

    public final TextView secondLabel;

    public final View divider;

    public final LinearLayout thirdRow;

    public final SwitchMaterial secondSwitch;

    public final TextView fourthLabel;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so no field of a
     * built binding is null.
     */
    private SettingsSwitchesBinding(LinearLayout rootView, CoordinatorLayout coordinator, MarianaProgressBar progressBar, LinearLayout headerContainer, SwitchMaterial firstSwitch, TextView secondLabel, View divider, LinearLayout thirdRow, SwitchMaterial secondSwitch, TextView fourthLabel) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.progressBar = progressBar;
        this.headerContainer = headerContainer;
        this.firstSwitch = firstSwitch;
        this.secondLabel = secondLabel;
        this.divider = divider;
        this.thirdRow = thirdRow;
        this.secondSwitch = secondSwitch;
        this.fourthLabel = fourthLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false and then calling addView makes inflate return the new
     * root rather than the parent, while parent still supplies the root's layout parameters. When
     * attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static SettingsSwitchesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_switches, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static SettingsSwitchesBinding bind(View rootView) {
        // Set before each lookup, so after a break it holds the id of the view that was missing,
        // which the exception message reports.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; only a run in
        // which every view is found reaches the return inside it.
        missingId: {
            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.first_switch;
            SwitchMaterial firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.third_row;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = R.id.second_switch;
            SwitchMaterial secondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break missingId;
            }

            id = R.id.fourth_label;
            TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new SettingsSwitchesBinding((LinearLayout) rootView, coordinator, progressBar, headerContainer, firstSwitch, secondLabel, divider, thirdRow, secondSwitch, fourthLabel);
        }
        // Lookups run in field order, so if both divider and fourth_label are absent, id still
        // holds divider's id here and only that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the id in its package:type/entry form, so the message names the
        // view rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
