/*
 * Binds a detail layout rooted in a CoordinatorLayout so callers get its thirty-three required
 * child views, plus the root again as coordinatorRoot, through typed final fields. inflate builds
 * the tree from a layout resource and hands the root to bind. bind looks up each child by id in
 * ascending id order, keeping the current id in one variable, and calls the private constructor
 * only when none is missing. The first absent child stops binding with a NullPointerException
 * naming its id, so no instance ever holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaIconButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.caldano.gritty.ui.util.marianaviews.MarianaSwitch;
import com.caldano.gritty.ui.util.marianaviews.MarianaTextView;

/**
 * View binding for a coordinator layout with lists, text views and action buttons.
 */
public final class DetailScreenBinding implements ViewBinding {

    /**
     * Also exposed as coordinatorRoot; both refer to the one view bind was given, cast to
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final LinearLayout linearContainer;

    /**
     * Distinct from headerImage; both ImageView fields are required and are found by separate ids.
     */
    public final ImageView imageView;

    public final MaterialTextView titleText;

    public final MarianaButton actionButton;

    public final MarianaIconButton iconButton;

    public final MaterialTextView subtitleText;

    public final MaterialTextView captionText;

    public final ImageView headerImage;

    public final LinearLayout footerContainer;

    public final FrameLayout frameContainer;

    /**
     * Declared as plain View, so any view type carrying this id satisfies the lookup; only its
     * presence is required.
     */
    public final View divider;

    public final FrameLayout secondFrame;

    public final LinearLayout bottomContainer;

    public final CoordinatorLayout coordinatorRoot;

    public final LinearLayout bodyContainer;

    /**
     * Non-null after bind like every field here, so callers can show or hide it without a null
     * check.
     */
    public final MarianaProgressBar progressBar;

    public final MaterialTextView labelText;

    /**
     * primaryList and secondaryList share a type, so swapping their uses compiles without error;
     * only the ids in bind tell them apart.
     */
    public final RecyclerView primaryList;

    public final RecyclerView secondaryList;

    public final MarianaSwitch toggleSwitch;

    public final MaterialTextView valueText;

    public final MaterialTextView detailText;

    /**
     * Unlike the MaterialTextView fields, these two use the custom text view type, so the views at
     * their ids must be of that type or the assignment in bind fails with ClassCastException.
     */
    public final MarianaTextView primaryInfo;

    public final MarianaTextView secondaryInfo;

    public final MaterialTextView noteText;

    /**
     * The nine extraText fields are all required; a layout that drops any one of them makes bind
     * throw.
     */
    public final MaterialTextView extraText1;

    public final MaterialTextView extraText2;

    public final MaterialTextView extraText3;

    public final MaterialTextView extraText4;

    public final MaterialTextView extraText5;

    public final MaterialTextView extraText6;

    public final MaterialTextView extraText7;

    public final MaterialTextView extraText8;

    public final MaterialTextView extraText9;

    /**
     * Parameters are positional and many share the MaterialTextView type, so two swapped arguments
     * in the call from bind compile and silently put views in the wrong fields.
     */
    private DetailScreenBinding(CoordinatorLayout rootView, LinearLayout linearContainer,
            ImageView imageView, MaterialTextView titleText, MarianaButton actionButton,
            MarianaIconButton iconButton, MaterialTextView subtitleText,
            MaterialTextView captionText, ImageView headerImage, LinearLayout footerContainer,
            FrameLayout frameContainer, View divider, FrameLayout secondFrame,
            LinearLayout bottomContainer, CoordinatorLayout coordinatorRoot,
            LinearLayout bodyContainer, MarianaProgressBar progressBar, MaterialTextView labelText,
            RecyclerView primaryList, RecyclerView secondaryList, MarianaSwitch toggleSwitch,
            MaterialTextView valueText, MaterialTextView detailText, MarianaTextView primaryInfo,
            MarianaTextView secondaryInfo, MaterialTextView noteText, MaterialTextView extraText1,
            MaterialTextView extraText2, MaterialTextView extraText3, MaterialTextView extraText4,
            MaterialTextView extraText5, MaterialTextView extraText6, MaterialTextView extraText7,
            MaterialTextView extraText8, MaterialTextView extraText9) {
        // Stores the views as given with no checks; bind has already ensured each one is non-null
        // before calling.
        this.rootView = rootView;
        this.linearContainer = linearContainer;
        this.imageView = imageView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.iconButton = iconButton;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.headerImage = headerImage;
        this.footerContainer = footerContainer;
        this.frameContainer = frameContainer;
        this.divider = divider;
        this.secondFrame = secondFrame;
        this.bottomContainer = bottomContainer;
        this.coordinatorRoot = coordinatorRoot;
        this.bodyContainer = bodyContainer;
        this.progressBar = progressBar;
        this.labelText = labelText;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.toggleSwitch = toggleSwitch;
        this.valueText = valueText;
        this.detailText = detailText;
        this.primaryInfo = primaryInfo;
        this.secondaryInfo = secondaryInfo;
        this.noteText = noteText;
        this.extraText1 = extraText1;
        this.extraText2 = extraText2;
        this.extraText3 = extraText3;
        this.extraText4 = extraText4;
        this.extraText5 = extraText5;
        this.extraText6 = extraText6;
        this.extraText7 = extraText7;
        this.extraText8 = extraText8;
        this.extraText9 = extraText9;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach off so the returned view is this layout's root, the one bind
        // expects; inflating straight into parent would return parent instead.
        View root = inflater.inflate(2131493009, parent, false);
        // Attaching happens before bind, so when a child is missing the inflated tree is still
        // added to parent at the moment the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailScreenBinding bind(View rootView) {
        int id;
        // The labeled block gives every failed lookup one shared exit: break skips the constructor
        // and lands on the exception code after the block.
        missingId: {
            // Lookups run in ascending id order; if several views are missing, only the first in
            // this order is reported.
            id = 2131296310;
            // findChildViewById searches the descendants of rootView and not rootView itself,
            // returning null when nothing has this id.
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = 2131296312;
            // The result is cast to the variable's type on assignment, so a view of another type
            // with this id throws ClassCastException rather than breaking out.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131296458;
            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296461;
            MarianaButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131296468;
            MarianaIconButton iconButton = ViewBindings.findChildViewById(rootView, id);
            if (iconButton == null) {
                break missingId;
            }

            id = 2131296495;
            MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131296514;
            MaterialTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = 2131296673;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = 2131296674;
            LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = 2131296682;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = 2131296733;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131296801;
            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            id = 2131296964;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            // This cast sits mid-sequence but needs no lookup; if the root is not a
            // CoordinatorLayout it throws ClassCastException here, yet only after the thirteen
            // lookups above succeed.
            CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

            id = 2131296996;
            // Found after the root cast; its absence is reported by id, while a wrong root type
            // would already have thrown above.
            LinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
            if (bodyContainer == null) {
                break missingId;
            }

            // The same id is looked up in other bindings too; each search is limited to the given
            // root, so the layouts do not interfere.
            id = 2131297001;
            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131297174;
            MaterialTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131297230;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = 2131297235;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            // Required like every other child; any layout without a view at this id cannot be
            // bound by this class.
            id = 2131297397;
            MarianaSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = 2131297437;
            MaterialTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131297452;
            MaterialTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = 2131297456;
            MarianaTextView primaryInfo = ViewBindings.findChildViewById(rootView, id);
            if (primaryInfo == null) {
                break missingId;
            }

            id = 2131297457;
            MarianaTextView secondaryInfo = ViewBindings.findChildViewById(rootView, id);
            if (secondaryInfo == null) {
                break missingId;
            }

            id = 2131297509;
            MaterialTextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // From here on, nine text views are looked up with close ids; each check stands alone,
            // so removing one from the layout makes bind fail at exactly that id.
            id = 2131297531;
            MaterialTextView extraText1 = ViewBindings.findChildViewById(rootView, id);
            if (extraText1 == null) {
                break missingId;
            }

            id = 2131297532;
            MaterialTextView extraText2 = ViewBindings.findChildViewById(rootView, id);
            if (extraText2 == null) {
                break missingId;
            }

            id = 2131297545;
            MaterialTextView extraText3 = ViewBindings.findChildViewById(rootView, id);
            if (extraText3 == null) {
                break missingId;
            }

            id = 2131297546;
            MaterialTextView extraText4 = ViewBindings.findChildViewById(rootView, id);
            if (extraText4 == null) {
                break missingId;
            }

            id = 2131297555;
            MaterialTextView extraText5 = ViewBindings.findChildViewById(rootView, id);
            if (extraText5 == null) {
                break missingId;
            }

            id = 2131297556;
            MaterialTextView extraText6 = ViewBindings.findChildViewById(rootView, id);
            if (extraText6 == null) {
                break missingId;
            }

            id = 2131297560;
            MaterialTextView extraText7 = ViewBindings.findChildViewById(rootView, id);
            if (extraText7 == null) {
                break missingId;
            }

            id = 2131297561;
            MaterialTextView extraText8 = ViewBindings.findChildViewById(rootView, id);
            if (extraText8 == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all thirty-three children were found.
            id = 2131297562;
            MaterialTextView extraText9 = ViewBindings.findChildViewById(rootView, id);
            if (extraText9 == null) {
                break missingId;
            }

            // Arguments follow constructor order, and the root is passed twice: once as the root
            // and once as coordinatorRoot.
            return new DetailScreenBinding((CoordinatorLayout) rootView, linearContainer, imageView,
                    titleText, actionButton, iconButton, subtitleText, captionText, headerImage,
                    footerContainer, frameContainer, divider, secondFrame, bottomContainer,
                    coordinatorRoot, bodyContainer, progressBar, labelText, primaryList,
                    secondaryList, toggleSwitch, valueText, detailText, primaryInfo, secondaryInfo,
                    noteText, extraText1, extraText2, extraText3, extraText4, extraText5,
                    extraText6, extraText7, extraText8, extraText9);
        }
        // Only reachable through a break; id holds the last id tried, which is the missing one,
        // and getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
