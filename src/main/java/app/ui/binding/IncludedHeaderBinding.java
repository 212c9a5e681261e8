/*
 * Wraps an already-inflated achievements card: bind takes a LinearLayout root, finds eleven child
 * views by id, and hands them to a private constructor that stores them in public final fields.
 * bind is the only factory here, so the caller must supply a view inflated elsewhere. Once built,
 * the binding keeps fixed references and never looks the views up again. getRoot returns the same
 * LinearLayout it was bound to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for the achievements card inside layout_scroll_form: classes completed in a circle, instructors taken, member since, studios visited, most visited studio and the share button.
 */
public final class IncludedHeaderBinding implements ViewBinding {

    /**
     * Private and exposed only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    public final FrameLayout headerBackground;

    public final FrameLayout circleView;

    public final TextView classesCompletedCount;

    public final TextView classesLabel;

    public final TextView instructorsTakenCount;

    public final TextView memberSinceText;

    public final MaterialCardView cardViewStudiosVisited;

    public final TextView studiosVisitedCount;

    public final MaterialCardView cardViewMostVisitedStudios;

    public final TextView mostVisitedStudioText;

    public final MarianaButton shareButton;

    /**
     * Private, so instances come only from bind. The arguments are positional, so swapping two
     * views of the same type here, such as the two MaterialCardView parameters, would still
     * compile but put each view in the wrong field.
     */
    private IncludedHeaderBinding(LinearLayout rootView, FrameLayout headerBackground, FrameLayout circleView, TextView classesCompletedCount, TextView classesLabel, TextView instructorsTakenCount, TextView memberSinceText, MaterialCardView cardViewStudiosVisited, TextView studiosVisitedCount, MaterialCardView cardViewMostVisitedStudios, TextView mostVisitedStudioText, MarianaButton shareButton) {
        this.rootView = rootView;
        this.headerBackground = headerBackground;
        this.circleView = circleView;
        this.classesCompletedCount = classesCompletedCount;
        this.classesLabel = classesLabel;
        this.instructorsTakenCount = instructorsTakenCount;
        this.memberSinceText = memberSinceText;
        this.cardViewStudiosVisited = cardViewStudiosVisited;
        this.studiosVisitedCount = studiosVisitedCount;
        this.cardViewMostVisitedStudios = cardViewMostVisitedStudios;
        this.mostVisitedStudioText = mostVisitedStudioText;
        this.shareButton = shareButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static IncludedHeaderBinding bind(View rootView) {
        // The labeled block gives every failed lookup one shared error path. A break skips the
        // return and falls through to the throw, with id still set to the value of the lookup that
        // failed.
        int id;
        missingId: {
            id = R.id.header_background;
            // findChildViewById searches the views under rootView and returns null when none has
            // the id. Each null check stops the scan at the first absent view, so later ids are
            // never looked up.
            FrameLayout headerBackground = ViewBindings.findChildViewById(rootView, id);
            if (headerBackground == null) {
                break missingId;
            }

            id = R.id.circle_view;
            FrameLayout circleView = ViewBindings.findChildViewById(rootView, id);
            if (circleView == null) {
                break missingId;
            }

            id = R.id.classes_completed_count;
            TextView classesCompletedCount = ViewBindings.findChildViewById(rootView, id);
            if (classesCompletedCount == null) {
                break missingId;
            }

            id = R.id.classes_label;
            TextView classesLabel = ViewBindings.findChildViewById(rootView, id);
            if (classesLabel == null) {
                break missingId;
            }

            id = R.id.instructors_taken_count;
            TextView instructorsTakenCount = ViewBindings.findChildViewById(rootView, id);
            if (instructorsTakenCount == null) {
                break missingId;
            }

            id = R.id.member_since_text;
            TextView memberSinceText = ViewBindings.findChildViewById(rootView, id);
            if (memberSinceText == null) {
                break missingId;
            }

            id = R.id.card_view_studios_visited;
            MaterialCardView cardViewStudiosVisited = ViewBindings.findChildViewById(rootView, id);
            if (cardViewStudiosVisited == null) {
                break missingId;
            }

            id = R.id.studios_visited_count;
            TextView studiosVisitedCount = ViewBindings.findChildViewById(rootView, id);
            if (studiosVisitedCount == null) {
                break missingId;
            }

            id = R.id.card_view_most_visited_studios;
            MaterialCardView cardViewMostVisitedStudios = ViewBindings.findChildViewById(rootView, id);
            if (cardViewMostVisitedStudios == null) {
                break missingId;
            }

            id = R.id.most_visited_studio_text;
            TextView mostVisitedStudioText = ViewBindings.findChildViewById(rootView, id);
            if (mostVisitedStudioText == null) {
                break missingId;
            }

            id = R.id.share_button;
            MarianaButton shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed. The cast requires the bound root
            // itself to be a LinearLayout; otherwise a ClassCastException is thrown instead of the
            // missing-view error.
            return new IncludedHeaderBinding((LinearLayout) rootView, headerBackground, circleView, classesCompletedCount, classesLabel, instructorsTakenCount, memberSinceText, cardViewStudiosVisited, studiosVisitedCount, cardViewMostVisitedStudios, mostVisitedStudioText, shareButton);
        }
        // getResourceName gives the full package:type/entry form, so a missing share button is
        // reported with a name ending in id/share_button.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get a NullPointerException carrying that name, never a binding with null fields,
        // so every public field can be used without a null check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
