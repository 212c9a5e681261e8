/*
 * Binds the layout_scroll_progress tree: a ConstraintLayout root holding a ScrollView, a
 * LinearLayout container, a progress bar, thirteen text views and an included header wrapped in a
 * HeaderBinding. bind checks seventeen children in a fixed order: the scroll view, the header, the
 * container, the progress bar, then the text views sorted by id. It builds the binding only when
 * all are found. Any missing child stops the chain and triggers a NullPointerException naming its
 * resource id. inflate creates the tree detached, optionally adds it to the parent and delegates
 * to bind.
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
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

public final class ScrollProgressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Holds a HeaderBinding built from the included header's root view, not the header view
     * itself.
     */
    @NonNull
    public final HeaderBinding contentHeader;

    @NonNull
    public final LinearLayout container;

    /**
     * bind passes the same cast root for both rootView and this field, so getRoot and contentRoot
     * are always one object.
     */
    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final MarianaProgressBar progressBar;

    @NonNull
    public final MaterialTextView amountText;

    @NonNull
    public final MaterialTextView dateText;

    @NonNull
    public final MaterialTextView detailText;

    /**
     * A single MaterialTextView looked up by footer_text, not an included layout with its own
     * binding.
     */
    @NonNull
    public final MaterialTextView footerText;

    @NonNull
    public final MaterialTextView infoText;

    @NonNull
    public final MaterialTextView locationText;

    @NonNull
    public final MaterialTextView noteText;

    @NonNull
    public final MaterialTextView priceText;

    @NonNull
    public final MaterialTextView statusText;

    @NonNull
    public final MaterialTextView subtitleText;

    @NonNull
    public final MaterialTextView timeText;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final MaterialTextView totalText;

    /**
     * Arguments are positional, and thirteen of them are MaterialTextView, so a swapped pair would
     * compile yet bind each field to the other view. The call in bind lists the text views sorted
     * by id, matching this parameter order. Both ConstraintLayout parameters receive the root.
     */
    private ScrollProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView scrollView,
            @NonNull HeaderBinding contentHeader, @NonNull LinearLayout container,
            @NonNull ConstraintLayout contentRoot, @NonNull MarianaProgressBar progressBar,
            @NonNull MaterialTextView amountText, @NonNull MaterialTextView dateText,
            @NonNull MaterialTextView detailText, @NonNull MaterialTextView footerText,
            @NonNull MaterialTextView infoText, @NonNull MaterialTextView locationText,
            @NonNull MaterialTextView noteText, @NonNull MaterialTextView priceText,
            @NonNull MaterialTextView statusText, @NonNull MaterialTextView subtitleText,
            @NonNull MaterialTextView timeText, @NonNull MaterialTextView titleText,
            @NonNull MaterialTextView totalText) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentHeader = contentHeader;
        this.container = container;
        this.contentRoot = contentRoot;
        this.progressBar = progressBar;
        this.amountText = amountText;
        this.dateText = dateText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.infoText = infoText;
        this.locationText = locationText;
        this.noteText = noteText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.totalText = totalText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollProgressBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the latest lookup, so on failure it names the missing child. If note_text and
        // total_text were both missing, the message would name note_text, because note_text is
        // checked earlier in the chain below.
        missingId: {
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = R.id.content_header;
                View contentHeader = ViewBindings.findChildViewById(rootView, id);
                if (contentHeader != null) {
                    // The header is bound as soon as it is found, so any exception from
                    // HeaderBinding.bind surfaces before the container and the text views are
                    // checked.
                    HeaderBinding contentHeaderBinding = HeaderBinding.bind(contentHeader);
                    id = R.id.container;
                    LinearLayout container = ViewBindings.findChildViewById(rootView, id);
                    if (container != null) {
                        // The cast sits in the middle of the chain. A missing scroll view, header
                        // or container is reported before the root type is checked. A root of the
                        // wrong type then throws ClassCastException even if later children are
                        // also missing.
                        ConstraintLayout contentRoot = (ConstraintLayout) rootView;
                        id = R.id.progress_bar;
                        MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.amount_text;
                            MaterialTextView amountText = ViewBindings.findChildViewById(rootView, id);
                            if (amountText != null) {
                                id = R.id.date_text;
                                MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
                                if (dateText != null) {
                                    id = R.id.detail_text;
                                    MaterialTextView detailText = ViewBindings.findChildViewById(rootView, id);
                                    if (detailText != null) {
                                        id = R.id.footer_text;
                                        MaterialTextView footerText = ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            id = R.id.info_text;
                                            MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
                                            if (infoText != null) {
                                                id = R.id.location_text;
                                                MaterialTextView locationText = ViewBindings.findChildViewById(rootView, id);
                                                if (locationText != null) {
                                                    id = R.id.note_text;
                                                    MaterialTextView noteText = ViewBindings.findChildViewById(rootView, id);
                                                    if (noteText != null) {
                                                        id = R.id.price_text;
                                                        MaterialTextView priceText = ViewBindings.findChildViewById(rootView, id);
                                                        if (priceText != null) {
                                                            id = R.id.status_text;
                                                            MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                            if (statusText != null) {
                                                                id = R.id.subtitle_text;
                                                                MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                                if (subtitleText != null) {
                                                                    id = R.id.time_text;
                                                                    MaterialTextView timeText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (timeText != null) {
                                                                        id = R.id.title_text;
                                                                        MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                                        if (titleText != null) {
                                                                            id = R.id.total_text;
                                                                            MaterialTextView totalText = ViewBindings.findChildViewById(rootView, id);
                                                                            if (totalText != null) {
                                                                                // The one cast result is passed as both the root and
                                                                                // the contentRoot arguments.
                                                                                return new ScrollProgressBinding(contentRoot,
                                                                                        scrollView,
                                                                                        contentHeaderBinding,
                                                                                        container,
                                                                                        contentRoot,
                                                                                        progressBar,
                                                                                        amountText,
                                                                                        dateText,
                                                                                        detailText,
                                                                                        footerText,
                                                                                        infoText,
                                                                                        locationText,
                                                                                        noteText,
                                                                                        priceText,
                                                                                        statusText,
                                                                                        subtitleText,
                                                                                        timeText,
                                                                                        titleText,
                                                                                        totalText);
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
                            }
                        }
                    }
                }
            }
            // All complete paths return above, so control gets here only after some lookup
            // returned null.
            break missingId;
        }
        // getResourceName yields the package:id/entry form of the id the chain stopped on, which
        // completes the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static ScrollProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given to the inflater only for layout params, since attach is false. If
        // attachToParent is true the parent must be non-null, because addView is called on it
        // below.
        View root = inflater.inflate(R.layout.layout_scroll_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
