/*
 * Describes one add-on product row for a location and reservation, keyed by the product id,
 * together with a width choice from a sealed hierarchy. Content equality covers every constructor
 * property, including the single-purchase flag.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Product
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.component_addon)
data class AddonComponent(
    val addon: Product,
    val widthType: WidthType,
    val locationId: String,
    val reservationId: String,
    val isSinglePurchaseProduct: Boolean = false,
) : Component2 {
    init {
        AppLogger.logDebug()
    }

    override val id = addon.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logInfo()
        // Data-class equality checks all five properties, so a change to widthType or
        // isSinglePurchaseProduct alone also counts as a content change.
        return (otherComponent as? AddonComponent) == this
    }

    companion object {
        /**
         * WidthType is either FullWidth or one of three FlexibleWidth objects, so a when over it
         * can cover every case without an else branch.
         */
        sealed class WidthType {
            init {
                AppLogger.logDebug()
            }

            object FullWidth : WidthType() {
                init {
                    AppLogger.logDebug()
                }
            }

            /**
             * Init blocks run superclass first. The first use of CompactWidth therefore logs three
             * times: WidthType, then FlexibleWidth, then CompactWidth. Each object is created only
             * once.
             */
            sealed class FlexibleWidth : WidthType() {
                init {
                    AppLogger.logDebug()
                }

                object CompactWidth : FlexibleWidth() {
                    init {
                        AppLogger.logDebug()
                    }
                }

                object StandardWidth : FlexibleWidth() {
                    init {
                        AppLogger.logDebug()
                    }
                }

                object ExpandedWidth : FlexibleWidth() {
                    init {
                        AppLogger.logDebug()
                    }
                }
            }
        }
    }
}
