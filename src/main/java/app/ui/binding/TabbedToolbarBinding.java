/*
 * Holds typed references to the ten child views of the tabbed_toolbar layout, whose root is a
 * CoordinatorLayout. inflate creates the tree and delegates to bind. bind looks up each child in
 * turn, from the app bar down to the pager, and either builds the binding from all of them or
 * throws, naming the first absent id. Callers then use the fields directly; the binding itself
 * does not link the tabs to the pager or set any listener.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.caldano.gritty.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for a collapsing header with image, two link buttons and tabs over a pager.
 */
public final class TabbedToolbarBinding implements ViewBinding {

    /**
     * Kept private; getRoot exposes it with its CoordinatorLayout type, so callers need no cast.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final ImageView imageInstructor;

    public final FrameLayout fragmentContainer;

    public final LinearLayout linearContainer;

    public final Button backButton;

    public final Button actionButton;

    public final Toolbar toolbar;

    public final TabLayout tabs;

    public final ViewPager2 viewPager;

    /**
     * Called only from bind, once every child has been found, so each public field is non-null.
     */
    private TabbedToolbarBinding(CoordinatorLayout rootView, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, ImageView imageInstructor, FrameLayout fragmentContainer, LinearLayout linearContainer, Button backButton, Button actionButton, Toolbar toolbar, TabLayout tabs, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.imageInstructor = imageInstructor;
        this.fragmentContainer = fragmentContainer;
        this.linearContainer = linearContainer;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent while not attaching lets the inflater take the root's layout parameters from
     * parent, and the later addView attaches it only on request. With attachToParent true, parent
     * must be non-null.
     */
    public static TabbedToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tabbed_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static TabbedToolbarBinding bind(View rootView) {
        // Holds the id now being searched, so that after a break the error can name it.
        int id;
        // Any missing child breaks out to the throw below. The lookup order, app_bar first and
        // view_pager last, decides which id is reported when several are absent: with both toolbar
        // and tabs missing, toolbar is named.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.image_instructor;
            ImageView imageInstructor = ViewBindings.findChildViewById(rootView, id);
            if (imageInstructor == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.linear_container;
            LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = R.id.back_button;
            Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Needs the layout root to be a CoordinatorLayout; any other type makes this cast
            // throw ClassCastException.
            return new TabbedToolbarBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar, imageInstructor, fragmentContainer, linearContainer, backButton, actionButton, toolbar, tabs, viewPager);
        }
        // getResourceName turns the numeric id into its package:type/entry form. It throws
        // Resources.NotFoundException if the id is not known to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
