/*
 * Sealed paging state whose one case requests the next page of orders for a status, carrying the
 * current and maximum page.
 */
package app.account

import app.logging.AppLogger
import com.caldano.gritty.repository.models.OrderStatus

sealed class OrderPagingState {
  init {
    AppLogger.logInit()
  }

  data class LoadNextPage(
    val orderStatus: OrderStatus,
    val currentPage: Int,
    val maxPage: Int
  ) : OrderPagingState() {
    init {
      AppLogger.logInit()
    }
  }
}
