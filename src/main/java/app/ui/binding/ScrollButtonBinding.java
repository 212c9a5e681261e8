/*
 * Binds the layout_scroll_button tree: a ConstraintLayout root with a ScrollView, a LinearLayout
 * container, an action button, seven text labels, and two included layouts, a header and a footer,
 * each wrapped in its own binding. bind looks up the twelve children one after another and binds
 * each included layout as soon as it is found. It constructs the binding only when every lookup
 * succeeds; otherwise it throws a NullPointerException naming the first id it did not find.
 * inflate, declared after bind, creates the tree detached, optionally attaches it and then
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;

public final class ScrollButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Holds a HeaderBinding built from the included header's root view rather than the view
     * itself.
     */
    @NonNull
    public final HeaderBinding contentHeader;

    @NonNull
    public final MarianaButton actionButton;

    @NonNull
    public final LinearLayout container;

    /**
     * Holds a FooterBinding built from the included footer's root view, found under the footer id.
     */
    @NonNull
    public final FooterBinding footer;

    @NonNull
    public final MaterialTextView dateLabel;

    @NonNull
    public final MaterialTextView detailLabel;

    @NonNull
    public final MaterialTextView locationLabel;

    @NonNull
    public final MaterialTextView priceLabel;

    @NonNull
    public final MaterialTextView subtitleLabel;

    @NonNull
    public final MaterialTextView timeLabel;

    @NonNull
    public final MaterialTextView titleLabel;

    /**
     * Arguments are positional. The seven labels are all MaterialTextView, so two of them passed
     * in swapped order would compile and silently wire each field to the other view. Keep this
     * order in step with the call in bind.
     */
    private ScrollButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView,
            @NonNull HeaderBinding contentHeader, @NonNull MarianaButton actionButton,
            @NonNull LinearLayout container, @NonNull FooterBinding footer,
            @NonNull MaterialTextView dateLabel, @NonNull MaterialTextView detailLabel,
            @NonNull MaterialTextView locationLabel, @NonNull MaterialTextView priceLabel,
            @NonNull MaterialTextView subtitleLabel, @NonNull MaterialTextView timeLabel,
            @NonNull MaterialTextView titleLabel) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentHeader = contentHeader;
        this.actionButton = actionButton;
        this.container = container;
        this.footer = footer;
        this.dateLabel = dateLabel;
        this.detailLabel = detailLabel;
        this.locationLabel = locationLabel;
        this.priceLabel = priceLabel;
        this.subtitleLabel = subtitleLabel;
        this.timeLabel = timeLabel;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollButtonBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned just before each lookup, so when the chain stops it names the child
        // that was missing. Checks run in the order below: if date_label and title_label are both
        // missing, only date_label is reported because it is checked first.
        missingId: {
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = R.id.content_header;
                View contentHeader = ViewBindings.findChildViewById(rootView, id);
                if (contentHeader != null) {
                    // The header is bound immediately after it is found, so any exception from
                    // HeaderBinding.bind surfaces before the action button and later children are
                    // checked.
                    HeaderBinding contentHeaderBinding = HeaderBinding.bind(contentHeader);
                    id = R.id.action_button;
                    MarianaButton actionButton = ViewBindings.findChildViewById(rootView, id);
                    if (actionButton != null) {
                        id = R.id.container;
                        LinearLayout container = ViewBindings.findChildViewById(rootView, id);
                        if (container != null) {
                            id = R.id.footer;
                            View footer = ViewBindings.findChildViewById(rootView, id);
                            if (footer != null) {
                                // As with the header, the footer binding is created before the
                                // labels are looked up, so its errors come first.
                                FooterBinding footerBinding = FooterBinding.bind(footer);
                                id = R.id.date_label;
                                MaterialTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
                                if (dateLabel != null) {
                                    id = R.id.detail_label;
                                    MaterialTextView detailLabel = ViewBindings.findChildViewById(rootView, id);
                                    if (detailLabel != null) {
                                        id = R.id.location_label;
                                        MaterialTextView locationLabel = ViewBindings.findChildViewById(rootView, id);
                                        if (locationLabel != null) {
                                            id = R.id.price_label;
                                            MaterialTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
                                            if (priceLabel != null) {
                                                id = R.id.subtitle_label;
                                                MaterialTextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleLabel != null) {
                                                    id = R.id.time_label;
                                                    MaterialTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
                                                    if (timeLabel != null) {
                                                        id = R.id.title_label;
                                                        MaterialTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
                                                        if (titleLabel != null) {
                                                            // The root is cast only here, after all twelve
                                                            // lookups succeed. A root of another type therefore
                                                            // gets a missing-view error first if any child is
                                                            // absent, and a ClassCastException otherwise.
                                                            return new ScrollButtonBinding((ConstraintLayout) rootView,
                                                                    scrollView,
                                                                    contentHeaderBinding,
                                                                    actionButton,
                                                                    container,
                                                                    footerBinding,
                                                                    dateLabel,
                                                                    detailLabel,
                                                                    locationLabel,
                                                                    priceLabel,
                                                                    subtitleLabel,
                                                                    timeLabel,
                                                                    titleLabel);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every complete path returns above, so this point is reached only after a lookup
            // returned null.
            break missingId;
        }
        // The resource name takes the package:id/entry form of whichever id the chain stopped on.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static ScrollButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater uses the parent only for layout params since attach is false. A true
        // attachToParent requires a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.layout_scroll_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
