/*
 * Exposes one shared ToggleHolder through the interface constant toggles, whose isEnabled reads a
 * private static flag that starts as true and that nothing in ToggleHolder writes again.
 */
package app.flags;

public interface FeatureToggles {

    public static final ToggleHolder toggles = ToggleHolder.INSTANCE;

    public static final class ToggleHolder {

        static final ToggleHolder INSTANCE = new ToggleHolder();

        private static boolean enabled = true;

        private ToggleHolder() {
        }

        public final boolean isEnabled() {
            return ToggleHolder.enabled;
        }
    }
}
