/*
 * Abstract remember-aware node that subclasses implement to supply a Modifier and to handle
 * drawing, semantics and layout callbacks; as a RememberObserver it also receives Compose remember
 * lifecycle events.
 */
package ui.core;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.layout.LayoutCoordinates;

import androidx.compose.runtime.RememberObserver;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import androidx.compose.ui.Modifier;

public abstract class ModifierNode implements RememberObserver {
    public abstract Modifier createModifier();

    public abstract void draw(ContentDrawScope contentDrawScope);

    public abstract void applySemantics(SemanticsPropertyReceiver parentSemantics);

    public abstract void onLayout(LayoutCoordinates coordinates);
}
