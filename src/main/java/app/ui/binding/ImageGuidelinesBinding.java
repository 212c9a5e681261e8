/*
 * Gives the chooser sheet typed handles on its bottom container, its four active-tab icons and a
 * nested TabIconsPanel binding for the included panel. inflate builds
 * R.layout.image_guidelines_view and calls bind. bind finds six views by id from the root, then
 * binds the panel view as its own subtree through TabIconsPanel.bind, and passes everything to the
 * private constructor. Both levels fail the same way, each naming the first missing id it meets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caldano.gritty.R;

/**
 * View binding for the fifth-tab chooser sheet (layout image_guidelines_view): up to four
 * integration icons over a panel with the five tab icons.
 */
public final class ImageGuidelinesBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final LinearLayout bottomContainer;

    public final ImageView activeTabOne;

    public final ImageView activeTabTwo;

    public final ImageView activeTabThree;

    public final ImageView activeTabFour;

    /**
     * A binding rather than a View, so the five tab layouts are reached as
     * includedPanel.homeIconLayout and so on; includedPanel.getRoot() is the panel view itself.
     */
    public final TabIconsPanel includedPanel;

    /**
     * Called only from bind, after all six lookups and the panel binding have succeeded.
     */
    private ImageGuidelinesBinding(FrameLayout rootView, LinearLayout bottomContainer, ImageView activeTabOne,
            ImageView activeTabTwo, ImageView activeTabThree, ImageView activeTabFour, TabIconsPanel includedPanel) {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.activeTabOne = activeTabOne;
        this.activeTabTwo = activeTabTwo;
        this.activeTabThree = activeTabThree;
        this.activeTabFour = activeTabFour;
        this.includedPanel = includedPanel;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ImageGuidelinesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout parameters; the root is attached by hand, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.image_guidelines_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every view by its id; a missing one throws with the id's resource name.
     */
    public static ImageGuidelinesBinding bind(View rootView) {
        int id;
        // A break leaves id at the view that was missing, which the message after the block names.
        missingId: {
            id = R.id.bottom_container;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.active_tab_one;
            ImageView activeTabOne = ViewBindings.findChildViewById(rootView, id);
            if (activeTabOne == null) {
                break missingId;
            }

            id = R.id.active_tab_two;
            ImageView activeTabTwo = ViewBindings.findChildViewById(rootView, id);
            if (activeTabTwo == null) {
                break missingId;
            }

            id = R.id.active_tab_three;
            ImageView activeTabThree = ViewBindings.findChildViewById(rootView, id);
            if (activeTabThree == null) {
                break missingId;
            }

            id = R.id.active_tab_four;
            ImageView activeTabFour = ViewBindings.findChildViewById(rootView, id);
            if (activeTabFour == null) {
                break missingId;
            }

            id = R.id.included_panel;
            // Looked up as a plain View, because only its presence is checked here; its type and
            // children are checked by TabIconsPanel.bind.
            View includedPanel = ViewBindings.findChildViewById(rootView, id);
            if (includedPanel == null) {
                break missingId;
            }
            // Runs only after the null check, so a missing panel is named by its own id. A panel
            // that exists but lacks one of its five children throws from TabIconsPanel.bind,
            // naming that child's id instead. A panel root that is not a LinearLayout throws
            // ClassCastException there.
            TabIconsPanel binding_includedPanel = TabIconsPanel.bind(includedPanel);

            // The sheet's root is cast to FrameLayout only after the panel has been bound.
            return new ImageGuidelinesBinding((FrameLayout) rootView, bottomContainer, activeTabOne, activeTabTwo,
                    activeTabThree, activeTabFour, binding_includedPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The panel of the five tab icons: home, schedule, buy, fifth tab and account. */
    public static final class TabIconsPanel implements ViewBinding {

        /**
         * The panel's root: the view found under included_panel, cast to LinearLayout.
         */
        private final LinearLayout rootView;

        public final FrameLayout homeIconLayout;

        public final FrameLayout scheduleIconLayout;

        public final FrameLayout buyIconLayout;

        public final FrameLayout fifthTabIconLayout;

        public final FrameLayout accountIconLayout;

        /**
         * Called only from TabIconsPanel.bind, with all five layouts non-null.
         */
        private TabIconsPanel(LinearLayout rootView, FrameLayout homeIconLayout, FrameLayout scheduleIconLayout,
                FrameLayout buyIconLayout, FrameLayout fifthTabIconLayout, FrameLayout accountIconLayout) {
            this.rootView = rootView;
            this.homeIconLayout = homeIconLayout;
            this.scheduleIconLayout = scheduleIconLayout;
            this.buyIconLayout = buyIconLayout;
            this.fifthTabIconLayout = fifthTabIconLayout;
            this.accountIconLayout = accountIconLayout;
        }

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }

        /**
         * Searches below the panel's root, not the whole sheet, so all five ids must sit inside
         * the panel's subtree. There is no inflate, so a panel binding is built only from a view
         * already in a tree, such as the one ImageGuidelinesBinding.bind finds under
         * included_panel.
         */
        public static TabIconsPanel bind(View rootView) {
            int id;
            // The same labeled-block pattern: a failed lookup breaks out with id set to the
            // missing child.
            missingId: {
                id = R.id.home_icon_layout;
                FrameLayout homeIconLayout = ViewBindings.findChildViewById(rootView, id);
                if (homeIconLayout == null) {
                    break missingId;
                }

                id = R.id.schedule_icon_layout;
                FrameLayout scheduleIconLayout = ViewBindings.findChildViewById(rootView, id);
                if (scheduleIconLayout == null) {
                    break missingId;
                }

                id = R.id.buy_icon_layout;
                FrameLayout buyIconLayout = ViewBindings.findChildViewById(rootView, id);
                if (buyIconLayout == null) {
                    break missingId;
                }

                id = R.id.fifth_tab_icon_layout;
                FrameLayout fifthTabIconLayout = ViewBindings.findChildViewById(rootView, id);
                if (fifthTabIconLayout == null) {
                    break missingId;
                }

                id = R.id.account_icon_layout;
                FrameLayout accountIconLayout = ViewBindings.findChildViewById(rootView, id);
                if (accountIconLayout == null) {
                    break missingId;
                }

                return new TabIconsPanel((LinearLayout) rootView, homeIconLayout, scheduleIconLayout, buyIconLayout,
                        fifthTabIconLayout, accountIconLayout);
            }
            // The id named here is one of the five panel children, which tells a failure in the
            // panel apart from one among the sheet's own six views.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
