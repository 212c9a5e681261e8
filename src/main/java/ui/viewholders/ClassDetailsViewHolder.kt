/*
 * Fills one class-details row in a list from the bound component's scheduled class: name,
 * date-time, duration, location and instructors. onBindItem casts both the previous and current
 * Component to ClassDetailsComponent and hands them to render, so binding any other Component type
 * throws a ClassCastException. Instructors go into a nested RecyclerView whose adapter is supplied
 * by the caller and receives a fresh list of TextComponents on every render.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.Component2
import app.feedback.holders.ComponentAdapter
import app.logging.AppLogger
import app.membership.getDisplayDateTime
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.ui.components.ClassDetailsComponent
import com.caldano.gritty.ui.components.PrimaryClassDetailsComponent
import com.caldano.gritty.ui.components.StandardClassDetailsComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.TextComponent

class ClassDetailsViewHolder(private val view: View, private val themePersistence: ThemeSettings, private val componentAdapter: ComponentAdapter) : BindingViewHolder<Component>(view) {
    init {
        AppLogger.logCreate()
    }

    /**
     * Each view is looked up once, on first access, and cached for later binds of this recycled
     * holder.
     */
    private val nameView: TextView by lazy {
        view.findViewById<TextView>(R.id.class_name)
    }
    private val spotView: TextView by lazy {
        view.findViewById<TextView>(R.id.class_spot)
    }
    /**
     * The adapter is attached on first access, and render always makes that access through one of
     * its two visibility branches.
     */
    private val instructorList: RecyclerView by lazy {
        view.findViewById<RecyclerView>(R.id.instructor_list).apply {
            adapter = componentAdapter
        }
    }
    private val locationView: TextView by lazy {
        view.findViewById<TextView>(R.id.location)
    }
    private val durationView: TextView by lazy {
        view.findViewById<TextView>(R.id.duration)
    }

    override fun onBindItem(previous: Component?, current: Component) {
        render(
            previous as ClassDetailsComponent?,
            current as ClassDetailsComponent
        )
    }

    fun render(previous: ClassDetailsComponent?, current: ClassDetailsComponent) {
        AppLogger.logRender()
        nameView.text = current.scheduledClass.classEntity.name + current.spotInfo
        durationView.text =
                "${current.scheduledClass.classType?.duration}${view.context.getString(R.string.classes_separated_by_space)}"
        // A missing location renders as an empty name, so the text becomes " / " followed by the
        // classroom name.
        locationView.text =
                "${current.scheduledClass.location?.name ?: ""} / ${current.scheduledClass.classEntity.classroomName}"

        spotView.text = current.scheduledClass.getDisplayDateTime()
        val isPrimary = current is PrimaryClassDetailsComponent
        if (isPrimary) {
            view.setBackgroundColor(themePersistence.textSize)
        }
        if (current.scheduledClass.instructors.isNotEmpty()) {
            // This when has no else branch, so as an expression it compiles only if Primary and
            // Standard cover every ClassDetailsComponent. Primary rows use the theme colour and
            // standard rows use plain black.
            val instructorNameColor: ColorRef = when (current) {
                is PrimaryClassDetailsComponent -> {
                    ColorRef.Theme(themePersistence.themeId)
                }
                is StandardClassDetailsComponent -> {
                    ColorRef.ResourceColor(android.R.color.black)
                }
            }
            instructorList.visibility = View.VISIBLE
            componentAdapter.setItems(current.scheduledClass.instructors.map { instructor ->
                AppLogger.logEvent {
                    "map: Instructor=${instructor}"
                }
                TextComponent(id = instructor.id, content = instructor.name,
                        horizontalPadding = 0, horizontalPaddingEnd = 0,
                        backgroundColorId = ColorRef.ResourceColor(android.R.color.transparent),
                        textColorId = instructorNameColor)
            })
        } else {
            // With no instructors the nested list is removed from layout rather than shown empty.
            instructorList.visibility = View.GONE
        }
    }
}
