/*
 * Binds a gamification component to a Compose carousel inside a classic view holder. Each bind
 * casts the items and then replaces the ComposeView content with a horizontal pager of cards plus
 * a dot indicator below it. Each page renders one tile from the current component's
 * gamificationList. Every card walks that tile's components in order and hands each known
 * UiComponent type to its render function. Badge colors flow from the component into badges and
 * progress bars, and the activity event callback is passed to buttons.
 */
package ui.viewholders

import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.gamification.ui.renderBadges
import app.gamification.ui.renderButton
import app.gamification.ui.renderComponentRow
import app.gamification.ui.renderIcon
import app.gamification.ui.renderProgressBar
import app.gamification.ui.renderRichText
import app.gamification.ui.renderText
import app.logging.AppLogger
import theme.AppTheme
import app.theme.cardElevation
import app.theme.cardEndSpacing
import app.theme.carouselItemHeight
import app.theme.contentSpacing
import app.theme.contentTopSpacing
import app.theme.pagerBottomSpacing
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.caldano.gritty.R
import com.caldano.gritty.api.models.TileWithComponents
import com.caldano.gritty.api.models.UiComponent
import com.caldano.gritty.ui.components.GamificationComponent

/**
 * The view must contain a ComposeView with the id gamificationView. activityEventSender is used
 * only to hand to rendered buttons.
 */
class GamificationViewHolder(view: View, private val activityEventSender: ResultCallback<Any?>):
    BindingViewHolder<Component>(view) {

    init {
        AppLogger.trace()
    }

    /**
     * Looked up by id on first access, not at construction, and then reused for every later bind
     * of this holder.
     */
    private val composeView by lazy { findComposeView(view) }
    private fun findComposeView(view: View) = view.findViewById<ComposeView>(R.id.gamificationView)

    /**
     * Both casts are checked at runtime, so a component that is not a GamificationComponent throws
     * ClassCastException. A null previous passes through as null.
     */
    override fun onBindItem(previous: Component?, current: Component) {
        setCarouselContent(previous as GamificationComponent?, current as GamificationComponent)
    }

    fun setCarouselContent(
        component: GamificationComponent?,
        current: GamificationComponent
    ) {
        AppLogger.debug()
        // One page per gamification tile, with a page indicator below the pager
        composeView.setContent {
            // pageCount is a lambda that the pager reads, so the count follows the size of
            // gamificationList. An empty list gives zero pages and no indicator dots.
            val state = rememberPagerState(
                initialPage = 0,
                initialPageOffsetFraction = 0f,
                pageCount = {
                    current.gamificationList.size
                })

            Column {
                // The pager asks only for indices from 0 to pageCount minus one, which keeps the
                // list lookup in range. For example, three tiles give pages 0, 1 and 2.
                HorizontalPager(
                    state = state,
                    modifier = Modifier.padding(bottom = pagerBottomSpacing),
                    pageContent = { index: Int ->
                        renderContent(
                            current.gamificationList[index],
                            current.badgeColors
                        )
                    }
                )
                // Passing state.pageCount keeps the number of dots equal to the pager's page
                // count.
                HorizontalPagerIndicator(
                    pagerState = state,
                    pageCount = state.pageCount,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = contentSpacing)
                )
            }
        }
    }

    /**
     * Draws one fixed-height, full-width card for a tile and stacks its components from top to
     * bottom in list order.
     */
    @Composable
    fun renderContent(gamification: TileWithComponents, badgeColors: Pair<Int, Int>) {
        AppLogger.debug()
        AppTheme {
            Card(
                modifier = Modifier
                    .requiredHeight(carouselItemHeight)
                    .fillMaxWidth()
                    .padding(start = contentSpacing, top = contentTopSpacing, end = cardEndSpacing),
                shape = MaterialTheme.shapes.medium,
                elevation = cardElevation
            ) {
                Column(
                    modifier = Modifier.padding(start = contentSpacing, top = contentTopSpacing, end = contentSpacing)
                ) {
                    // Any UiComponent type not listed here falls to else and draws nothing. Badges
                    // receive the whole badgeColors pair, while progress bars use only its first
                    // value as an ARGB color Int.
                    gamification.components.forEach { component ->
                        when (component) {
                            is UiComponent.TextComponent -> renderText(component)
                            is UiComponent.BadgesComponent -> renderBadges(
                                component,
                                modifier = Modifier,
                                badgeConfig = badgeColors
                            )

                            is UiComponent.ButtonComponent -> renderButton(
                                component,
                                modifier = Modifier,
                                eventSender = activityEventSender
                            )

                            is UiComponent.IconComponent -> renderIcon(component,modifier = Modifier)
                            is UiComponent.ProgressBarComponent -> renderProgressBar(
                                component,
                                modifier = Modifier,
                                color = Color(badgeColors.first.toInt())
                            )

                            is UiComponent.RichTextComponent -> renderRichText(
                                component,
                                modifier = Modifier
                            )

                            is UiComponent.RowComponents -> renderComponentRow(
                                component,
                                modifier = Modifier
                            )

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
