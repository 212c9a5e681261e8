/*
 * Shows seven day cells, each a container with a day text and a weekday text. Assigning daysOfWeek
 * binds the layout, fills the texts and styles each cell. A selected day gets the button
 * background and black text. Any other day gets no background, the theme colour and half opacity
 * when it is before the present. The theme store is resolved lazily, so it is only touched once an
 * unselected day is styled. onMeasure fixes the width to the display width.
 */
package com.caldano.gritty.ui.util

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.repository.models.DayWeek
import com.caldano.gritty.repository.models.DaysOfWeek
import app.ui.binding.DayListBinding
import app.logging.AppLogger
class DayListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
  ConstraintLayout(context, attrs, defStyle) {

    private fun describeDaysOfWeek(week: DaysOfWeek?): String = "daysOfWeek=$week"

    /**
     * The cast throws ClassCastException if the application object is not a GrittyApplication.
     */
    private fun resolveThemePersistence(context: Context): ThemePersistence =
        (context.applicationContext as GrittyApplication).themePersistence

    private val themePersistenceLazy = lazy { resolveThemePersistence(context) }

    private val themePersistence: ThemePersistence by themePersistenceLazy

    private lateinit var binding: DayListBinding

    init {
        AppLogger.logInit()
    }

    var daysOfWeek: DaysOfWeek? = null
        set(value) {
            // The binding is rebuilt on every assignment, so no setup is needed before the first
            // set.
            binding = DayListBinding.bind(this)
            val dayRows: List<Triple<LinearLayout, TextView, TextView>> = listOf(
                Triple(binding.dayContainer1, binding.dayText1, binding.weekDayText1),
                Triple(binding.dayContainer2, binding.dayText2, binding.weekDayText2),
                Triple(binding.dayContainer3, binding.dayText3, binding.weekDayText3),
                Triple(binding.dayContainer4, binding.dayText4, binding.weekDayText4),
                Triple(binding.dayContainer5, binding.dayText5, binding.weekDayText5),
                Triple(binding.dayContainer6, binding.dayText6, binding.weekDayText6),
                Triple(binding.dayContainer7, binding.dayText7, binding.weekDayText7)
            )
            // A null value yields an empty list, so the loop below styles nothing. The texts are
            // cleared, but backgrounds, colours and alpha from the previous value stay as they
            // were.
            val days: List<DayWeek> = value?.let {
                listOf(
                    it.day1,
                    it.day2,
                    it.day3,
                    it.day4,
                    it.day5,
                    it.day6,
                    it.day7
                )
            }.orEmpty()

            binding.dayText1.text = value?.day1?.day
            binding.dayText2.text = value?.day2?.day
            binding.dayText3.text = value?.day3?.day
            binding.dayText4.text = value?.day4?.day
            binding.dayText5.text = value?.day5?.day
            binding.dayText6.text = value?.day6?.day
            binding.dayText7.text = value?.day7?.day
            binding.weekDayText1.text = value?.day1?.weekDay
            binding.weekDayText2.text = value?.day2?.weekDay
            binding.weekDayText3.text = value?.day3?.weekDay
            binding.weekDayText4.text = value?.day4?.weekDay
            binding.weekDayText5.text = value?.day5?.weekDay
            binding.weekDayText6.text = value?.day6?.weekDay
            binding.weekDayText7.text = value?.day7?.weekDay

            // Index i pairs day N with row N. A non-null value always gives exactly seven days,
            // matching the seven rows.
            for ((i, week) in days.withIndex()) {
                val row: Triple<LinearLayout, TextView, TextView> = dayRows[i]
                val textColor: Int
                val dimmed: Boolean

                if (week.isSelected) {
                    row.first.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.button_bkg)
                    textColor = Color.BLACK
                    dimmed = false
                } else {
                    row.first.background = null
                    // A selected day is never dimmed, even when it is before the present. Example:
                    // isSelected=false and beforePresent=true give no background, the theme colour
                    // and alpha 0.5.
                    dimmed = week.beforePresent
                    // themeId is passed straight to setTextColor as a colour int.
                    textColor = themePersistence.themeId
                }
                row.second.setTextColor(textColor)
                row.third.setTextColor(textColor)

                // Alpha is set on both branches because the same views keep values from earlier
                // assignments.
                if (dimmed) {
                    row.second.alpha = 0.5f
                    row.third.alpha = 0.5f
                } else {
                    row.second.alpha = 1f
                    row.third.alpha = 1f
                }
            }
            AppLogger.logInfo { describeDaysOfWeek(value) }
            // The new value is stored only after all the views are updated.
            field = value
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppLogger.logCall()
        // The height mode is discarded and only the size is kept. For example, AT_MOST 400 becomes
        // EXACTLY 400.
        val size: Int = MeasureSpec.getSize(heightMeasureSpec)

        // Always spans the full display width, whatever width the parent offers.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                context.resources.displayMetrics.widthPixels,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )
    }

}
