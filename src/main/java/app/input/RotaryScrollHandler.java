package app.input;

import androidx.compose.ui.node.DelegatableNode;

/**
 * Implementers must supply both callbacks plus whatever DelegatableNode requires.
 */
public interface RotaryScrollHandler extends DelegatableNode {
   boolean onRotaryScrollEvent(RotaryScrollEvent event);

   boolean onPreRotaryScrollEvent(RotaryScrollEvent event);
}
