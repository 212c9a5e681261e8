/*
 * Adapts a Kotlin lambda to SheetResultCallback and forwards each sheet result to it. Through
 * FunctionAdapter, equality and hashing follow the wrapped function, so two adapters around the
 * same lambda compare equal.
 */
package dordevik.launcher

import com.stripe.android.financialconnections.FinancialConnectionsSheetResult as SheetResult
import com.stripe.android.financialconnections.FinancialConnectionsSheetResultCallback as SheetResultCallback
import kotlin.jvm.internal.FunctionAdapter

internal class ResultCallbackAdapter(
    private val function: (SheetResult) -> Unit
) : SheetResultCallback, FunctionAdapter {
    override fun onFinancialConnectionsSheetResult(result: SheetResult) {
        function.invoke(result)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * The other object must be both a SheetResultCallback and a FunctionAdapter, and equality then
     * depends only on the delegates.
     */
    override fun equals(other: Any?): Boolean =
        (other is SheetResultCallback && other is FunctionAdapter) && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
