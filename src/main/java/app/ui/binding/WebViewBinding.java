/*
 * Binds the layout_web_view tree: a ConstraintLayout root holding a FrameLayout, a LinearLayout, a
 * WebView, an icon button, a progress bar and an included header wrapped in a HeaderBinding.
 * inflate creates the tree detached, optionally attaches it and calls bind. bind finds the six
 * children in order, casts the root partway through, and builds the binding only when all are
 * found; otherwise it throws a NullPointerException naming the first missing id. The icon button
 * is exposed under two field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaIconButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;

public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayout webContainer;

    @NonNull
    public final MarianaIconButton iconButton;

    @NonNull
    public final MarianaProgressBar progressBar;

    @NonNull
    public final WebView webView;

    /**
     * The same ConstraintLayout as the root returned by getRoot, since bind passes the cast root
     * for both.
     */
    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final HeaderBinding header;

    /** The icon button under the name the cart agreement screen gives it: its sign button. */
    @NonNull
    public final MarianaIconButton buttonSignAgreement;

    /**
     * Parameter order differs from field order, with webView before iconButton, and bind's call
     * follows the parameter order. Apart from rootView and contentRoot, which both receive the
     * root, every parameter has a distinct type.
     */
    private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
            @NonNull LinearLayout webContainer, @NonNull WebView webView,
            @NonNull MarianaIconButton iconButton, @NonNull ConstraintLayout contentRoot,
            @NonNull MarianaProgressBar progressBar, @NonNull HeaderBinding header) {
        this.rootView = rootView;
        this.frame = frame;
        this.webContainer = webContainer;
        this.iconButton = iconButton;
        this.progressBar = progressBar;
        this.webView = webView;
        this.contentRoot = contentRoot;
        this.header = header;
        // This field gets the same object as iconButton, so both names refer to one view and no
        // separate lookup exists for it.
        this.buttonSignAgreement = iconButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends only layout params here. If attachToParent is true it must be non-null,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.layout_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so on failure it names the missing child. For
        // example, with frame present but web_container absent, the message names web_container.
        missingId: {
            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame != null) {
                id = R.id.web_container;
                LinearLayout webContainer = ViewBindings.findChildViewById(rootView, id);
                if (webContainer != null) {
                    id = R.id.web_view;
                    WebView webView = ViewBindings.findChildViewById(rootView, id);
                    if (webView != null) {
                        id = R.id.iconButton;
                        MarianaIconButton iconButton = ViewBindings.findChildViewById(rootView, id);
                        if (iconButton != null) {
                            // The cast runs after the icon button is found but before the progress
                            // bar lookup. A root of the wrong type therefore throws
                            // ClassCastException even if the progress bar or header is also
                            // missing.
                            ConstraintLayout contentRoot = (ConstraintLayout) rootView;
                            id = R.id.progress_bar;
                            MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                id = R.id.header;
                                View header = ViewBindings.findChildViewById(rootView, id);
                                if (header != null) {
                                    HeaderBinding headerBinding = HeaderBinding.bind(header);
                                    return new WebViewBinding((ConstraintLayout) rootView,
                                            frame,
                                            webContainer,
                                            webView,
                                            iconButton,
                                            contentRoot,
                                            progressBar,
                                            headerBinding);
                                }
                            }
                        }
                    }
                }
            }
            // Every complete path returns above, so control arrives here only after a lookup
            // returned null.
            break missingId;
        }
        // getResourceName gives the package:id/entry form of the id the chain stopped on, which
        // completes the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
