/*
 * Gives typed references to the reviews_setting layout under a LinearLayout root: a labeled
 * switch, a divider, a header with its label and helper text, and a radio group with four options.
 * inflate creates the view tree and passes it to bind. bind resolves all eleven views in a fixed
 * order and either returns them all or throws naming the first missing id. Every field is final
 * and set once in the private constructor, so a binding never changes which views it points at.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * View binding for the review prompt settings: the prompt switch and the prompt frequency choices.
 */
public final class ReviewsSettingBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final MarianaTextView promptToggleLabel;

    public final SwitchMaterial promptToggleSwitch;

    /**
     * Typed only as View, so any view class that carries the divider id satisfies the lookup.
     */
    public final View divider;

    public final TextView frequencyHeader;

    public final MarianaTextView frequencyLabel;

    public final TextView frequencyHelperText;

    /**
     * Found by its own id, separately from the four RadioButton fields below; each button is
     * looked up under the root by its own id, not taken from the group.
     */
    public final RadioGroup promptFrequencyGroup;

    public final RadioButton reviewPromptDefaultOption;

    public final RadioButton reviewPromptClassOption;

    public final RadioButton reviewPromptWeekOption;

    public final RadioButton reviewPromptMonthOption;

    private ReviewsSettingBinding(LinearLayout rootView, MarianaTextView promptToggleLabel, SwitchMaterial promptToggleSwitch, View divider, TextView frequencyHeader, MarianaTextView frequencyLabel, TextView frequencyHelperText, RadioGroup promptFrequencyGroup, RadioButton reviewPromptDefaultOption, RadioButton reviewPromptClassOption, RadioButton reviewPromptWeekOption, RadioButton reviewPromptMonthOption) {
        this.rootView = rootView;
        this.promptToggleLabel = promptToggleLabel;
        this.promptToggleSwitch = promptToggleSwitch;
        this.divider = divider;
        this.frequencyHeader = frequencyHeader;
        this.frequencyLabel = frequencyLabel;
        this.frequencyHelperText = frequencyHelperText;
        this.promptFrequencyGroup = promptFrequencyGroup;
        this.reviewPromptDefaultOption = reviewPromptDefaultOption;
        this.reviewPromptClassOption = reviewPromptClassOption;
        this.reviewPromptWeekOption = reviewPromptWeekOption;
        this.reviewPromptMonthOption = reviewPromptMonthOption;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ReviewsSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent can supply layout params, then added by hand when
        // attachToParent is true; a null parent in that case throws at addView.
        View root = inflater.inflate(R.layout.reviews_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ReviewsSettingBinding bind(View rootView) {
        // id tracks the lookup in progress. After a break it names the first missing view in the
        // order label, switch, divider, header, frequency label, helper text, group, then the four
        // options.
        int id;
        missingId: {
            id = R.id.prompt_toggle_label;
            MarianaTextView promptToggleLabel = ViewBindings.findChildViewById(rootView, id);
            if (promptToggleLabel == null) {
                break missingId;
            }

            id = R.id.prompt_toggle_switch;
            SwitchMaterial promptToggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (promptToggleSwitch == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.frequency_header;
            TextView frequencyHeader = ViewBindings.findChildViewById(rootView, id);
            if (frequencyHeader == null) {
                break missingId;
            }

            id = R.id.frequency_label;
            MarianaTextView frequencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (frequencyLabel == null) {
                break missingId;
            }

            id = R.id.frequency_helper_text;
            TextView frequencyHelperText = ViewBindings.findChildViewById(rootView, id);
            if (frequencyHelperText == null) {
                break missingId;
            }

            id = R.id.prompt_frequency_group;
            RadioGroup promptFrequencyGroup = ViewBindings.findChildViewById(rootView, id);
            if (promptFrequencyGroup == null) {
                break missingId;
            }

            // These four option ids are spelled in camelCase, unlike the snake_case ids above, and
            // the lookups depend on that exact spelling.
            id = R.id.reviewPromptDefaultOption;
            RadioButton reviewPromptDefaultOption = ViewBindings.findChildViewById(rootView, id);
            if (reviewPromptDefaultOption == null) {
                break missingId;
            }

            id = R.id.reviewPromptClassOption;
            RadioButton reviewPromptClassOption = ViewBindings.findChildViewById(rootView, id);
            if (reviewPromptClassOption == null) {
                break missingId;
            }

            id = R.id.reviewPromptWeekOption;
            RadioButton reviewPromptWeekOption = ViewBindings.findChildViewById(rootView, id);
            if (reviewPromptWeekOption == null) {
                break missingId;
            }

            id = R.id.reviewPromptMonthOption;
            RadioButton reviewPromptMonthOption = ViewBindings.findChildViewById(rootView, id);
            if (reviewPromptMonthOption == null) {
                break missingId;
            }

            // Reached only when all eleven lookups found a view; the root must still be a
            // LinearLayout, or the cast throws ClassCastException.
            return new ReviewsSettingBinding((LinearLayout) rootView, promptToggleLabel, promptToggleSwitch, divider, frequencyHeader, frequencyLabel, frequencyHelperText, promptFrequencyGroup, reviewPromptDefaultOption, reviewPromptClassOption, reviewPromptWeekOption, reviewPromptMonthOption);
        }
        // The numeric id is resolved to its package:type/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
