package ui.core;

import semantics.SemanticsInfo;

import richtext.LayoutInfo;

import runtime.StateObserver;

import drawing.DrawTarget;

import androidx.compose.ui.Modifier;

/**
 * Builds its modifier, receives draw, semantics and layout callbacks, and also observes state.
 */
public abstract class ModifierNode implements StateObserver {
    public abstract Modifier createModifier();

    public abstract void draw(DrawTarget contentDrawScope);

    public abstract void applySemantics(SemanticsInfo parentSemantics);

    public abstract void onLayout(LayoutInfo coordinates);
}
