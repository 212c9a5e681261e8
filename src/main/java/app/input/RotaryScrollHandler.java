package app.input;

import E0.j_2;

/**
 * Implementers must supply both callbacks plus whatever j_2 requires.
 */
public interface RotaryScrollHandler extends j_2 {
   boolean onRotaryScrollEvent(RotaryScrollEvent event);

   boolean onPreRotaryScrollEvent(RotaryScrollEvent event);
}
