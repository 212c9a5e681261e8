/*
 * Supplies a confetti burst configuration and the number of seconds its emitter runs, which
 * depends on whether the app is in debug mode. chartStyle reads cacheDurationSeconds and feeds it
 * to the Emitter, so changing that method also changes how long the burst lasts.
 */
package app.activityevents;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.Rotation;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import app.logging.AppLogger;
import com.caldano.gritty.GrittyApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public abstract class PageDefaults {

    public static final Party chartStyle() {
        AppLogger.INSTANCE.trace();

        // In debug mode this is 5, so at 100 pieces a second the burst emits about 500 pieces;
        // otherwise it is 900, for about 90,000.
        long cacheDurationSeconds = cacheDurationSeconds();
        // Listing SMALL twice weights the random size choice toward small pieces over medium ones.
        List fills = CollectionsKt.listOf(
                Size.Companion.getSMALL(),
                Size.Companion.getMEDIUM(),
                Size.Companion.getSMALL()
        );
        // Every second entry is the same value, so that colour makes up half of the list.
        List colors = CollectionsKt.listOf(
                16249162,
                16777215,
                16572810,
                16777215,
                16740973,
                16777215,
                16003181,
                16777215,
                11832815,
                16777215
        );

        // Argument positions follow Party's constructor (the library's own defaults for shapes,
        // time to live, fade-out, delay and rotation); the emitter sends 100 pieces a second.
        return new Party(
                90,
                360,
                0.0f,
                15.0f,
                0.95f,
                fills,
                colors,
                CollectionsKt.listOf(Shape.Square.INSTANCE, Shape.Circle.INSTANCE),
                2000L,
                true,
                new Position.Relative(0.0d, 0.1d).between(new Position.Relative(1.0d, 0.2d)),
                0,
                new Rotation(),
                new Emitter(cacheDurationSeconds, TimeUnit.SECONDS).perSecond(100)
        );
    }

    public static final long cacheDurationSeconds() {
        AppLogger.INSTANCE.trace();

        if (GrittyApplication.Companion.isDebugMode()) {
            return 5L;
        } else {
            // Fifteen minutes converts to 900 seconds.
            return TimeUnit.MINUTES.toSeconds(15L);
        }
    }
}
