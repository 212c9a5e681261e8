/*
 * Static helper that asks a SheetModule for a Reporter built from a Context and a work context,
 * and rejects a null result with NullPointerException.
 */
package app.paymentsheet.injection;

import android.content.Context;

import paymentsheet.res.Reporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public abstract class PaymentLauncherModule implements Factory<Reporter> {

    public static Reporter provideLauncher(SheetModule instance, Context context,
                                           CoroutineContext workContext) {
        return Preconditions.checkNotNullFromProvides(instance.provideLauncher(context, workContext));
    }
}
