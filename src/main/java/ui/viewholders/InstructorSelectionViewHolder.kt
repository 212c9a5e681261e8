/*
 * Binds an InstructorSelectionComponent to a row with the instructor's name, photo and a selection
 * checkbox. Each bind applies the component's text style and background color and sets the name.
 * It then loads the thumbnail through the ImageLoader, or clears the image when there is no URL,
 * and sets the checkbox from the component's isSelected flag. Tapping the container around the
 * checkbox sends a RowLabelSelected event with the component's id to the ResultCallback.
 */
package ui.viewholders

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.activityevents.ResultCallback
import app.activityevents.ViewUtils
import app.analytics.ImageLoader
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.InstructorSelectionComponent
import dordera.RowLabelEventRelay

/**
 * RecyclerView view holder for an instructor profile. Displays the instructor photo and name as well
 * as a selection checkbox with an indication of whether the instructor is currently selected. When
 * an instructor is selected the current view holder will expose the selected ID to the listener.
 */
class InstructorSelectionViewHolder(
    private val view: View,
    private val picassoWrapper: ImageLoader,
    private val rowLabelEventSender: ResultCallback<Any?>
) : BindingViewHolder<Component>(view) {

    private val labelView: TextView by lazy { view.findViewById<TextView>(R.id.rowLabel) }
    private val instructorImageView: ImageView by lazy { view.findViewById<ImageView>(R.id.avatarImage) }
    private val selectionCheckBox: CheckBox by lazy { view.findViewById<CheckBox>(R.id.isSelectedCheckbox) }
    private val selectionContainer: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.isSelectedContainer) }
    init {
        AppLogger.start()
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        itemComponent as InstructorSelectionComponent?
        current as InstructorSelectionComponent
        bindComponent(itemComponent, current)
    }

    fun bindComponent(itemComponent: InstructorSelectionComponent?, current: InstructorSelectionComponent) {
        AppLogger.enter()
        ViewUtils.applyTextAppearance(labelView, current.labelStyle)
        ViewUtils.setLabelBackgroundColor(view, current.backgroundColorId)

        labelView.text = current.instructor.name

        val imageUrl = current.instructor.thumbnailUrl

        // A null URL takes the clearImage branch, so every bind does something to the image view.
        if (imageUrl != null) {
            AppLogger.log { buildFetchImageMessage(imageUrl) }
            ViewUtils.loadImage(instructorImageView, imageUrl, picassoWrapper)
        }
        else {
            AppLogger.log { buildCancelFetchMessage() }
            ViewUtils.clearImage(instructorImageView, picassoWrapper)
        }

        selectionCheckBox.isChecked = current.isSelected
        // The container is what receives clicks, so it carries the instructor name as its
        // accessibility label.
        selectionContainer.contentDescription = current.instructor.name
        // The lambda captures this bind's component. Each rebind replaces the listener, so a tap
        // reports the id of the component bound last.
        selectionContainer.setOnClickListener { handleSelectionClick(current, it) }
    }
    private fun buildFetchImageMessage(imageUrl: String) = "instructorImage.fetchImage($imageUrl, picassoWrapper)"
    private fun buildCancelFetchMessage() = "instructorImage.cancelFetch(picassoWrapper)"
    private fun handleSelectionClick(current: InstructorSelectionComponent, it: View) = with(current) {
        AppLogger.log { buildSelectionClickMessage(this) }
        // Inside with(current), id is the component's id. The checkbox is not changed here; it
        // follows isSelected when a component is next bound.
        rowLabelEventSender.onResult(RowLabelEventRelay.Companion.RowLabelSelected(id))
    }
    private fun buildSelectionClickMessage(it: InstructorSelectionComponent) = "CLICK: clickableArea - postEvent RowLabelEventRelay.Companion.RowLabelSelected(${it.id})"
}
