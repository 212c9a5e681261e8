/*
 * Binds a layout whose only required child is one RecyclerView under a ConstraintLayout root;
 * inflate builds it from a layout resource, and bind checks that the child exists before wrapping
 * both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a constraint layout that only has a recycler view.
 */
public final class RecyclerListBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final RecyclerView recyclerList;

    private RecyclerListBinding(ConstraintLayout rootView, RecyclerView recyclerList) {
        this.rootView = rootView;
        this.recyclerList = recyclerList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach off so bind gets the layout root; a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(2131493012, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerListBinding bind(View rootView) {
        // With a single lookup there is no labeled block; a null result throws straight away with
        // the id's resource name.
        int id = 2131297241;
        RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
        if (recyclerList == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ConstraintLayout fails this cast with ClassCastException.
        return new RecyclerListBinding((ConstraintLayout) rootView, recyclerList);
    }
}
