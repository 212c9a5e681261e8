/*
 * Ties a ConstraintLayout root from the layout_compose layout to its ComposeView and to a
 * HeaderBinding for its included header. inflate builds the view tree without attaching it,
 * optionally adds it to the parent, then hands it to bind. bind looks up each required child by id
 * and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldano.gritty.R;

public final class ComposeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final HeaderBinding header;

    private ComposeBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeView,
            @NonNull HeaderBinding header) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComposeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater take layout params from
        // it, while the add below stays under the caller's control. The parent must be non-null
        // whenever attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.layout_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComposeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView != null) {
                // id is reassigned before each lookup, so on failure it holds the id that was not
                // found. For example, a tree that has composeView but no header reports the
                // header's resource name.
                id = R.id.header;
                View header = ViewBindings.findChildViewById(rootView, id);
                if (header != null) {
                    HeaderBinding headerBinding = HeaderBinding.bind(header);
                    // The cast throws ClassCastException if the root is not a ConstraintLayout,
                    // but it runs only after both children are found.
                    return new ComposeBinding((ConstraintLayout) rootView,
                            composeView,
                            headerBinding);
                }
            }
            break missingId;
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
