/*
 * Holds typed references to the views of the survey layout so callers can reach them without their
 * own lookups. inflate builds the view tree from R.layout.dialog_customer_survey and hands its
 * root to bind. bind finds eighteen child views by id in a fixed order and passes them, with the
 * root, to the private constructor. bind can also be called alone on a tree that is already
 * inflated. The fields are final, so an instance belongs to one view tree for its whole life and
 * has to be rebuilt if the layout is inflated again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.FiveStarRatingView;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding for the customer satisfaction survey sheet: the class and instructor, the star rating, the feedback chips, the comment, the visibility choice and the submit and skip buttons.
 */
public final class DialogCustomerSurveyBinding implements ViewBinding {

    /**
     * The layout's outermost view, returned by getRoot; every other field is found by searching
     * below it.
     */
    private final LinearLayout rootView;

    public final TextView textviewDateTimeCsat;

    public final TextView textviewSubtitleCsat;

    public final ImageView csatInstructorImage;

    public final FiveStarRatingView ratingViewCsat;

    public final TextView textviewRatingMessageCsat;

    public final LinearLayout layoutOptionsCsat;

    /**
     * The group and the six chips below it are each looked up from the root by their own id, so
     * each chip field is set directly rather than read out of the group.
     */
    public final ChipGroup chipGroupOptionsCsat;

    public final Chip chipInstructorEnergy;

    public final Chip chipMusic;

    public final Chip chipStudioAtmosphere;

    public final Chip chipFormAssistance;

    public final Chip chipWorkoutIntensity;

    public final Chip chipCleanliness;

    public final LinearLayout layoutFeedbackCsat;

    public final EditText edittextCommentsCsat;

    public final TextView textviewVisibilityCsat;

    /**
     * Submit and skip are two separate buttons found under distinct ids. They are checked last, so
     * a missing button is reported only when every view above it was found.
     */
    public final MarianaButton buttonSubmitCsat;

    public final MarianaButton buttonSkipCsat;

    /**
     * Only bind calls this, and only after it has checked that none of the eighteen views is null,
     * so no field ever holds null.
     */
    private DialogCustomerSurveyBinding(LinearLayout rootView, TextView textviewDateTimeCsat, TextView textviewSubtitleCsat, ImageView csatInstructorImage, FiveStarRatingView ratingViewCsat, TextView textviewRatingMessageCsat, LinearLayout layoutOptionsCsat, ChipGroup chipGroupOptionsCsat, Chip chipInstructorEnergy, Chip chipMusic, Chip chipStudioAtmosphere, Chip chipFormAssistance, Chip chipWorkoutIntensity, Chip chipCleanliness, LinearLayout layoutFeedbackCsat, EditText edittextCommentsCsat, TextView textviewVisibilityCsat, MarianaButton buttonSubmitCsat, MarianaButton buttonSkipCsat) {
        this.rootView = rootView;
        this.textviewDateTimeCsat = textviewDateTimeCsat;
        this.textviewSubtitleCsat = textviewSubtitleCsat;
        this.csatInstructorImage = csatInstructorImage;
        this.ratingViewCsat = ratingViewCsat;
        this.textviewRatingMessageCsat = textviewRatingMessageCsat;
        this.layoutOptionsCsat = layoutOptionsCsat;
        this.chipGroupOptionsCsat = chipGroupOptionsCsat;
        this.chipInstructorEnergy = chipInstructorEnergy;
        this.chipMusic = chipMusic;
        this.chipStudioAtmosphere = chipStudioAtmosphere;
        this.chipFormAssistance = chipFormAssistance;
        this.chipWorkoutIntensity = chipWorkoutIntensity;
        this.chipCleanliness = chipCleanliness;
        this.layoutFeedbackCsat = layoutFeedbackCsat;
        this.edittextCommentsCsat = edittextCommentsCsat;
        this.textviewVisibilityCsat = textviewVisibilityCsat;
        this.buttonSubmitCsat = buttonSubmitCsat;
        this.buttonSkipCsat = buttonSkipCsat;
    }

    /**
     * Returns the same root that bind received, already cast to LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets parent only for its layout parameters and is told not to attach, so it
     * returns the layout's own root rather than parent. The root is then added by hand when asked.
     * When attachToParent is true, parent must not be null, or addView throws a
     * NullPointerException.
     */
    public static DialogCustomerSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_customer_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static DialogCustomerSurveyBinding bind(View rootView) {
        // Holds the id of the lookup in progress. When a lookup fails, the break leaves id set to
        // that view's id, so the code after the block can name the missing view.
        int id;
        // A labeled block: each failed lookup breaks out of it to the error path, and reaching the
        // return at its end means all eighteen views were found.
        missingId: {
            id = R.id.textview_date_time_csat;
            // findChildViewById searches the root's descendants, not the root itself, and gives
            // null when no view has the id. The result is cast to the declared type here, so a
            // view with the right id but another class throws ClassCastException rather than
            // reaching the missing-view error.
            TextView textviewDateTimeCsat = ViewBindings.findChildViewById(rootView, id);
            if (textviewDateTimeCsat == null) {
                break missingId;
            }

            id = R.id.textview_subtitle_csat;
            TextView textviewSubtitleCsat = ViewBindings.findChildViewById(rootView, id);
            if (textviewSubtitleCsat == null) {
                break missingId;
            }

            id = R.id.csat_instructor_image;
            ImageView csatInstructorImage = ViewBindings.findChildViewById(rootView, id);
            if (csatInstructorImage == null) {
                break missingId;
            }

            id = R.id.rating_view_csat;
            FiveStarRatingView ratingViewCsat = ViewBindings.findChildViewById(rootView, id);
            if (ratingViewCsat == null) {
                break missingId;
            }

            id = R.id.textview_rating_message_csat;
            TextView textviewRatingMessageCsat = ViewBindings.findChildViewById(rootView, id);
            if (textviewRatingMessageCsat == null) {
                break missingId;
            }

            id = R.id.layout_options_csat;
            LinearLayout layoutOptionsCsat = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptionsCsat == null) {
                break missingId;
            }

            id = R.id.chip_group_options_csat;
            ChipGroup chipGroupOptionsCsat = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupOptionsCsat == null) {
                break missingId;
            }

            // The six chips are looked up one after another, and the first one missing ends the
            // search. For example, if chip_music and chip_cleanliness are both absent, only
            // chip_music is named in the message.
            id = R.id.chip_instructor_energy;
            Chip chipInstructorEnergy = ViewBindings.findChildViewById(rootView, id);
            if (chipInstructorEnergy == null) {
                break missingId;
            }

            id = R.id.chip_music;
            Chip chipMusic = ViewBindings.findChildViewById(rootView, id);
            if (chipMusic == null) {
                break missingId;
            }

            id = R.id.chip_studio_atmosphere;
            Chip chipStudioAtmosphere = ViewBindings.findChildViewById(rootView, id);
            if (chipStudioAtmosphere == null) {
                break missingId;
            }

            id = R.id.chip_form_assistance;
            Chip chipFormAssistance = ViewBindings.findChildViewById(rootView, id);
            if (chipFormAssistance == null) {
                break missingId;
            }

            id = R.id.chip_workout_intensity;
            Chip chipWorkoutIntensity = ViewBindings.findChildViewById(rootView, id);
            if (chipWorkoutIntensity == null) {
                break missingId;
            }

            id = R.id.chip_cleanliness;
            Chip chipCleanliness = ViewBindings.findChildViewById(rootView, id);
            if (chipCleanliness == null) {
                break missingId;
            }

            id = R.id.layout_feedback_csat;
            LinearLayout layoutFeedbackCsat = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedbackCsat == null) {
                break missingId;
            }

            id = R.id.edittext_comments_csat;
            EditText edittextCommentsCsat = ViewBindings.findChildViewById(rootView, id);
            if (edittextCommentsCsat == null) {
                break missingId;
            }

            id = R.id.textview_visibility_csat;
            TextView textviewVisibilityCsat = ViewBindings.findChildViewById(rootView, id);
            if (textviewVisibilityCsat == null) {
                break missingId;
            }

            id = R.id.button_submit_csat;
            MarianaButton buttonSubmitCsat = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubmitCsat == null) {
                break missingId;
            }

            id = R.id.button_skip_csat;
            MarianaButton buttonSkipCsat = ViewBindings.findChildViewById(rootView, id);
            if (buttonSkipCsat == null) {
                break missingId;
            }

            // The root is cast only after all lookups have succeeded, so a root that is not a
            // LinearLayout fails with a ClassCastException rather than a missing-view error.
            return new DialogCustomerSurveyBinding((LinearLayout) rootView, textviewDateTimeCsat, textviewSubtitleCsat, csatInstructorImage, ratingViewCsat, textviewRatingMessageCsat, layoutOptionsCsat, chipGroupOptionsCsat, chipInstructorEnergy, chipMusic, chipStudioAtmosphere, chipFormAssistance, chipWorkoutIntensity, chipCleanliness, layoutFeedbackCsat, edittextCommentsCsat, textviewVisibilityCsat, buttonSubmitCsat, buttonSkipCsat);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows
        // an entry such as id/chip_music instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout that lacks a required view fail at bind time rather than
        // later, at the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
