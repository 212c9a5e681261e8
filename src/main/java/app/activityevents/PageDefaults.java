package app.activityevents;

import app.chart.BezierCurve;
import app.chart.ChartStyle;
import app.chart.fill.ChartFill;
import app.chart.timing.AnimationDuration;
import app.logging.AppLogger;
import com.caldano.gritty.GrittyApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.v_2;

public abstract class PageDefaults {

    public static final ChartStyle chartStyle() {
        AppLogger.INSTANCE.trace();

        long cacheDurationSeconds = cacheDurationSeconds();
        // Three fills, with primary appearing both first and last.
        List fills = v_2.p(
                ChartFill.companion.primary(),
                ChartFill.companion.secondary(),
                ChartFill.companion.primary()
        );
        // Ten values in five pairs, each pair ending in 16777215.
        List colors = v_2.p(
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

        // Argument positions follow ChartStyle's constructor, and the animation duration repeats
        // 100 times.
        return new ChartStyle(
                90,
                360,
                0.0f,
                15.0f,
                0.95f,
                fills,
                colors,
                null,
                0L,
                false,
                new BezierCurve.ControlPoint(0.0d, 0.1d).withNext(new BezierCurve.ControlPoint(1.0d, 0.2d)),
                0,
                null,
                new AnimationDuration(cacheDurationSeconds, TimeUnit.SECONDS).withRepeatCount(100),
                7040,
                null
        );
    }

    /**
     * Debug builds return 5 seconds; otherwise this is 15 minutes, which is 900 seconds.
     */
    public static final long cacheDurationSeconds() {
        AppLogger.INSTANCE.trace();

        if (GrittyApplication.Companion.isDebugMode()) {
            return 5L;
        } else {
            return TimeUnit.MINUTES.toSeconds(15L);
        }
    }
}
