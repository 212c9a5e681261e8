/*
 * Holds typed references to a seven-day strip laid out in a ConstraintLayout: for day n, a
 * LinearLayout container day_container_n with two TextViews, day_text_n and week_day_text_n. There
 * is no inflate here, so callers inflate the layout, or have it inside another one, and pass its
 * root to bind. bind looks up all twenty-one views by id, day by day and container first. It
 * either returns a binding with every view set or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for a week of the schedule's day strip (DayListView): for each of the seven days its
 * container, its day-of-month text and its weekday text.
 */
public final class DayListBinding implements ViewBinding {

    /**
     * The root ConstraintLayout; bind gets it by casting, not by id, and getRoot returns it.
     */
    private final ConstraintLayout rootView;

    /**
     * Fields are numbered 1 to 7 by position in the strip, each day's container followed by its
     * two texts; code that walks the days has to name each field, as there is no array.
     */
    public final LinearLayout dayContainer1;

    public final TextView dayText1;

    public final TextView weekDayText1;

    public final LinearLayout dayContainer2;

    public final TextView dayText2;

    public final TextView weekDayText2;

    public final LinearLayout dayContainer3;

    public final TextView dayText3;

    public final TextView weekDayText3;

    public final LinearLayout dayContainer4;

    public final TextView dayText4;

    public final TextView weekDayText4;

    public final LinearLayout dayContainer5;

    public final TextView dayText5;

    public final TextView weekDayText5;

    public final LinearLayout dayContainer6;

    public final TextView dayText6;

    public final TextView weekDayText6;

    public final LinearLayout dayContainer7;

    public final TextView dayText7;

    public final TextView weekDayText7;

    /**
     * Takes twenty-two views in day order; the texts are all TextView, so swapping two of them
     * still compiles and binds the wrong view.
     */
    private DayListBinding(ConstraintLayout rootView, LinearLayout dayContainer1, TextView dayText1, TextView weekDayText1, LinearLayout dayContainer2, TextView dayText2, TextView weekDayText2, LinearLayout dayContainer3, TextView dayText3, TextView weekDayText3, LinearLayout dayContainer4, TextView dayText4, TextView weekDayText4, LinearLayout dayContainer5, TextView dayText5, TextView weekDayText5, LinearLayout dayContainer6, TextView dayText6, TextView weekDayText6, LinearLayout dayContainer7, TextView dayText7, TextView weekDayText7) {
        // Each argument goes to the field of the same name; none is checked here, since bind has
        // already rejected nulls.
        this.rootView = rootView;
        this.dayContainer1 = dayContainer1;
        this.dayText1 = dayText1;
        this.weekDayText1 = weekDayText1;
        this.dayContainer2 = dayContainer2;
        this.dayText2 = dayText2;
        this.weekDayText2 = weekDayText2;
        this.dayContainer3 = dayContainer3;
        this.dayText3 = dayText3;
        this.weekDayText3 = weekDayText3;
        this.dayContainer4 = dayContainer4;
        this.dayText4 = dayText4;
        this.weekDayText4 = weekDayText4;
        this.dayContainer5 = dayContainer5;
        this.dayText5 = dayText5;
        this.weekDayText5 = weekDayText5;
        this.dayContainer6 = dayContainer6;
        this.dayText6 = dayText6;
        this.weekDayText6 = weekDayText6;
        this.dayContainer7 = dayContainer7;
        this.dayText7 = dayText7;
        this.weekDayText7 = weekDayText7;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout bind received, after the cast.
        return rootView;
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static DayListBinding bind(View rootView) {
        // Holds the id of the lookup in progress so the code after the block can name it.
        int id;
        // A labelled block lets every failed lookup share one exit through break.
        missingId: {
            // Order: day 1 container, day text, weekday text, then day 2, and so on; the first
            // null stops the search.
            id = R.id.day_container_1;
            LinearLayout dayContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer1 == null) {
                break missingId;
            }

            id = R.id.day_text_1;
            TextView dayText1 = ViewBindings.findChildViewById(rootView, id);
            if (dayText1 == null) {
                break missingId;
            }

            // Example: if only week_day_text_1 is absent, the first two lookups succeed and this
            // one breaks out, so the message names week_day_text_1 and no later day is checked.
            id = R.id.week_day_text_1;
            TextView weekDayText1 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText1 == null) {
                break missingId;
            }

            // Day 2 starts only after all three views of day 1 were found.
            id = R.id.day_container_2;
            LinearLayout dayContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer2 == null) {
                break missingId;
            }

            id = R.id.day_text_2;
            TextView dayText2 = ViewBindings.findChildViewById(rootView, id);
            if (dayText2 == null) {
                break missingId;
            }

            id = R.id.week_day_text_2;
            TextView weekDayText2 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText2 == null) {
                break missingId;
            }

            id = R.id.day_container_3;
            LinearLayout dayContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer3 == null) {
                break missingId;
            }

            id = R.id.day_text_3;
            TextView dayText3 = ViewBindings.findChildViewById(rootView, id);
            if (dayText3 == null) {
                break missingId;
            }

            id = R.id.week_day_text_3;
            TextView weekDayText3 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText3 == null) {
                break missingId;
            }

            id = R.id.day_container_4;
            LinearLayout dayContainer4 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer4 == null) {
                break missingId;
            }

            id = R.id.day_text_4;
            TextView dayText4 = ViewBindings.findChildViewById(rootView, id);
            if (dayText4 == null) {
                break missingId;
            }

            id = R.id.week_day_text_4;
            TextView weekDayText4 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText4 == null) {
                break missingId;
            }

            // Days 5 to 7 repeat the same three lookups with their own ids.
            id = R.id.day_container_5;
            LinearLayout dayContainer5 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer5 == null) {
                break missingId;
            }

            id = R.id.day_text_5;
            TextView dayText5 = ViewBindings.findChildViewById(rootView, id);
            if (dayText5 == null) {
                break missingId;
            }

            id = R.id.week_day_text_5;
            TextView weekDayText5 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText5 == null) {
                break missingId;
            }

            id = R.id.day_container_6;
            LinearLayout dayContainer6 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer6 == null) {
                break missingId;
            }

            id = R.id.day_text_6;
            TextView dayText6 = ViewBindings.findChildViewById(rootView, id);
            if (dayText6 == null) {
                break missingId;
            }

            id = R.id.week_day_text_6;
            TextView weekDayText6 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText6 == null) {
                break missingId;
            }

            // Day 7 is the last group; its three ids end the search.
            id = R.id.day_container_7;
            LinearLayout dayContainer7 = ViewBindings.findChildViewById(rootView, id);
            if (dayContainer7 == null) {
                break missingId;
            }

            id = R.id.day_text_7;
            TextView dayText7 = ViewBindings.findChildViewById(rootView, id);
            if (dayText7 == null) {
                break missingId;
            }

            id = R.id.week_day_text_7;
            TextView weekDayText7 = ViewBindings.findChildViewById(rootView, id);
            if (weekDayText7 == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded; throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new DayListBinding((ConstraintLayout) rootView, dayContainer1, dayText1, weekDayText1, dayContainer2, dayText2, weekDayText2, dayContainer3, dayText3, weekDayText3, dayContainer4, dayText4, weekDayText4, dayContainer5, dayText5, weekDayText5, dayContainer6, dayText6, weekDayText6, dayContainer7, dayText7, weekDayText7);
        }
        // getResourceName turns the stored id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers cannot get a partly built strip; a missing view always ends in this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
