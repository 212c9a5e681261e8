/*
 * Binds the layout_input_form tree: a ConstraintLayout root holding three text inputs, each with
 * its own text input layout, plus a submit button, a progress bar and an included header wrapped
 * in a HeaderBinding. inflate creates the tree detached, adds it to the parent on request and
 * calls bind. bind finds the nine children in a fixed order and builds the binding only when all
 * of them are present. A missing child ends the lookup chain and raises a NullPointerException
 * that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.caldano.gritty.R;
import com.caldano.gritty.ui.util.marianaviews.MarianaButton;
import com.caldano.gritty.ui.util.marianaviews.MarianaProgressBar;
import com.caldano.gritty.ui.util.marianaviews.MarianaTextInputLayout;

public final class InputFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same ConstraintLayout object as rootView, offered as a public field beside getRoot.
     */
    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final TextInputEditText firstInput;

    @NonNull
    public final MarianaTextInputLayout firstInputLayout;

    /**
     * Holds a HeaderBinding built from the included header's root view, not the view itself.
     */
    @NonNull
    public final HeaderBinding formHeader;

    @NonNull
    public final MarianaProgressBar progressBar;

    @NonNull
    public final TextInputEditText secondInput;

    @NonNull
    public final MarianaTextInputLayout secondInputLayout;

    @NonNull
    public final MarianaButton submitButton;

    @NonNull
    public final TextInputEditText thirdInput;

    @NonNull
    public final MarianaTextInputLayout thirdInputLayout;

    /**
     * Arguments are positional and follow the lookup order in bind, not the field order. The three
     * inputs share a type, and so do the three input layouts, so swapping two of them would still
     * compile but wire fields to the wrong views.
     */
    private InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull MarianaButton submitButton,
            @NonNull HeaderBinding formHeader, @NonNull TextInputEditText firstInput,
            @NonNull MarianaTextInputLayout firstInputLayout, @NonNull TextInputEditText secondInput,
            @NonNull MarianaTextInputLayout secondInputLayout, @NonNull MarianaProgressBar progressBar,
            @NonNull TextInputEditText thirdInput, @NonNull MarianaTextInputLayout thirdInputLayout,
            @NonNull ConstraintLayout contentRoot) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.formHeader = formHeader;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.progressBar = progressBar;
        this.thirdInput = thirdInput;
        this.thirdInputLayout = thirdInputLayout;
        this.contentRoot = contentRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying the parent while passing false lets the inflater derive layout params from it
        // without attaching. When attachToParent is true the parent must be non-null, since
        // addView is then called on it directly.
        View root = inflater.inflate(R.layout.layout_input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so when the chain stops it names the
        // missing child. With the submit button present but the header absent, the message names
        // form_header. Lookups run in the order below, so if several children are missing, only
        // the first in that order is reported.
        int id;
        missingId: {
            id = R.id.submit_button;
            MarianaButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton != null) {
                id = R.id.form_header;
                View formHeader = ViewBindings.findChildViewById(rootView, id);
                if (formHeader != null) {
                    // The header is bound as soon as it is found, so any exception from
                    // HeaderBinding.bind surfaces before the later inputs of this layout are
                    // checked.
                    HeaderBinding formHeaderBinding = HeaderBinding.bind(formHeader);
                    id = R.id.first_input;
                    TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
                    if (firstInput != null) {
                        id = R.id.first_input_layout;
                        MarianaTextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
                        if (firstInputLayout != null) {
                            id = R.id.second_input;
                            TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
                            if (secondInput != null) {
                                id = R.id.second_input_layout;
                                MarianaTextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
                                if (secondInputLayout != null) {
                                    id = R.id.progress_bar;
                                    MarianaProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = R.id.third_input;
                                        TextInputEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdInput != null) {
                                            id = R.id.third_input_layout;
                                            MarianaTextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (thirdInputLayout != null) {
                                                // contentRoot is just the root cast again. A root
                                                // that is not a ConstraintLayout throws
                                                // ClassCastException here, and only after all nine
                                                // lookups succeed.
                                                ConstraintLayout contentRoot = (ConstraintLayout) rootView;
                                                return new InputFormBinding((ConstraintLayout) rootView,
                                                        submitButton,
                                                        formHeaderBinding,
                                                        firstInput,
                                                        firstInputLayout,
                                                        secondInput,
                                                        secondInputLayout,
                                                        progressBar,
                                                        thirdInput,
                                                        thirdInputLayout,
                                                        contentRoot);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every successful path returns above, so control reaches this point only after some
            // lookup returned null. Leaving the labelled block moves on to building the error.
            break missingId;
        }
        // getResourceName gives the full package:id/entry form of the missing id, which is
        // appended to the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
