/*
 * Turns Android views into hierarchy nodes, with one mapper per widget class. Each nested mapper
 * passes its widget class to the base constructor, which exposes it as viewType. Its createNode
 * casts the incoming View to that class and hands it to wrapView, which builds the matching
 * metadata or node object. Some wrapView methods pass the masking configuration into the node they
 * build, while the others build it from the view alone. The companion MapperRegistry collects a
 * fresh instance of every nested mapper into one list.
 */
package viewhierarchy

import android.opengl.GLSurfaceView
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AbsSeekBar
import android.widget.AdapterView
import android.widget.AdapterViewAnimator
import android.widget.AdapterViewFlipper
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import android.widget.VideoView

import hierarchy.HierarchyMaskConfiguration
import hierarchy.HierarchyNode

import view.metadata.AbsListViewMetadata
import view.metadata.AbsSeekBarMetadata
import view.metadata.AdapterViewAnimatorNode
import view.metadata.AdapterViewFlipperNode
import view.metadata.AdapterViewNode
import view.metadata.ButtonNode
import view.metadata.CheckBoxNode
import view.metadata.CheckedTextViewNode
import view.metadata.CompoundButtonMetadata
import view.metadata.EditTextNode
import view.metadata.ExpandableListViewMetadata
import view.metadata.GLSurfaceViewMetadata
import view.metadata.GridLayoutMetadata
import view.metadata.GridViewMetadata
import view.metadata.ImageViewMetadata
import view.metadata.ListViewMetadata
import view.metadata.ProgressBarMetadata
import view.metadata.RadioButtonMetadata
import view.metadata.RadioGroupMetadata
import view.metadata.RatingBarMetadata
import view.metadata.SpinnerMetadata
import view.metadata.SurfaceViewMetadata
import view.metadata.SwitchNode
import view.metadata.TextViewNode
import view.metadata.ToggleButtonNode
import view.metadata.VideoViewNode
import view.metadata.ViewGroupMetadata
import view.metadata.ViewMetadata
import view.metadata.WebViewNode

/**
 * Mapper that maps a particular Android [View] into a [HierarchyNode]
 */
abstract class ViewMapper(private val viewClass: Class<*>) : NodeFactory {
    /**
     * Entry point reached through NodeFactory: it takes any View and must return a node for it.
     * Every subclass here except GenericViewMapper casts the view with as to its own widget class.
     * Passing a view that is neither of viewType nor a subclass of it therefore throws
     * ClassCastException rather than returning a node.
     */
    abstract override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode

    /**
     * The class each subclass hands to the constructor, e.g. Button::class.java for ButtonMapper.
     * Android widgets subclass one another, so one view can match several mappers' viewType at
     * once: a CheckBox is a CompoundButton, a Button, a TextView and a View.
     */
    val viewType: Class<*>
        get() = viewClass

    //Concrete mapper classes

    class AbsListViewMapper : ViewMapper(AbsListView::class.java) {
        /**
         * The cast accepts AbsListView and all its subclasses, such as ListView, GridView and
         * ExpandableListView. A GridView handed to this mapper therefore becomes an
         * AbsListViewMetadata, not a GridViewMetadata.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as AbsListView, config)
        }

        /**
         * Public and typed precisely, so a caller holding this mapper gets AbsListViewMetadata
         * without a cast. The node is built from the view alone.
         */
        fun wrapView(view: AbsListView, maskingConfig: HierarchyMaskConfiguration): AbsListViewMetadata {
            return AbsListViewMetadata(view)
        }
    }

    class AbsSeekBarMapper : ViewMapper(AbsSeekBar::class.java) {
        /**
         * RatingBar extends AbsSeekBar, so a RatingBar passes this cast and yields
         * AbsSeekBarMetadata.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as AbsSeekBar, config)
        }

        fun wrapView(view: AbsSeekBar, maskingConfig: HierarchyMaskConfiguration): AbsSeekBarMetadata {
            return AbsSeekBarMetadata(view)
        }
    }

    class AdapterViewAnimatorMapper : ViewMapper(AdapterViewAnimator::class.java) {
        /**
         * AdapterViewFlipper extends AdapterViewAnimator, so a flipper also passes this cast and
         * becomes an AdapterViewAnimatorNode.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as AdapterViewAnimator, config)
        }

        fun wrapView(view: AdapterViewAnimator, maskingConfig: HierarchyMaskConfiguration): AdapterViewAnimatorNode {
            return AdapterViewAnimatorNode(view)
        }
    }

    class AdapterViewMapper : ViewMapper(AdapterView::class.java) {
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            // AdapterView is generic, so the star projection checks only the raw class, because
            // the adapter type argument is erased at runtime. ListView, GridView and Spinner all
            // pass this cast.
            return wrapView(view as AdapterView<*>, config)
        }

        fun wrapView(view: AdapterView<*>, maskingConfig: HierarchyMaskConfiguration): AdapterViewNode {
            return AdapterViewNode(view)
        }
    }

    class AdapterViewFlipperMapper : ViewMapper(AdapterViewFlipper::class.java) {
        /**
         * Narrowest of the adapter-animator mappers; a plain AdapterViewAnimator fails this cast
         * with ClassCastException.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as AdapterViewFlipper, config)
        }

        fun wrapView(view: AdapterViewFlipper, maskingConfig: HierarchyMaskConfiguration): AdapterViewFlipperNode {
            return AdapterViewFlipperNode(view)
        }
    }

    /**
     * Registered for View itself, so every Android view is an instance of its viewType.
     */
    class GenericViewMapper : ViewMapper(View::class.java) {

        /**
         * Needs no cast because the parameter is already a View. Narrowing the return type to
         * ViewMetadata is legal in Kotlin only because ViewMetadata is a HierarchyNode subtype.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): ViewMetadata {
            return ViewMetadata(view)
        }
    }

    class ButtonMapper : ViewMapper(Button::class.java) {
        /**
         * CompoundButton, CheckBox, RadioButton, Switch and ToggleButton all extend Button. Each
         * of them passes this cast and would come out as a ButtonNode.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as Button, config)
        }

        /**
         * One of nine wrapView methods in this file that pass the masking configuration into the
         * node constructor. The others are the TextView, EditText, CheckedTextView and
         * compound-button mappers.
         */
        fun wrapView(view: Button, maskingConfig: HierarchyMaskConfiguration): ButtonNode {
            return ButtonNode(view, maskingConfig)
        }
    }

    class CheckBoxMapper : ViewMapper(CheckBox::class.java) {
        /**
         * CheckBox extends CompoundButton, which extends Button. A CheckBox can therefore also be
         * mapped by CompoundButtonMapper, ButtonMapper or TextViewMapper.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as CheckBox, config)
        }

        fun wrapView(view: CheckBox, maskingConfig: HierarchyMaskConfiguration): CheckBoxNode {
            return CheckBoxNode(view, maskingConfig)
        }
    }

    class CheckedTextViewMapper : ViewMapper(CheckedTextView::class.java) {
        /**
         * CheckedTextView extends TextView directly, not Button. The cast fails for a CheckBox
         * even though both show a check mark.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as CheckedTextView, config)
        }

        fun wrapView(view: CheckedTextView, maskingConfig: HierarchyMaskConfiguration): CheckedTextViewNode {
            return CheckedTextViewNode(view, maskingConfig)
        }
    }

    class CompoundButtonMapper : ViewMapper(CompoundButton::class.java) {
        /**
         * Accepts CheckBox, RadioButton, Switch and ToggleButton as well, since all four extend
         * CompoundButton.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as CompoundButton, config)
        }

        fun wrapView(view: CompoundButton, maskingConfig: HierarchyMaskConfiguration): CompoundButtonMetadata {
            return CompoundButtonMetadata(view, maskingConfig)
        }
    }

    class EditTextMapper : ViewMapper(EditText::class.java) {
        /**
         * EditText extends TextView, so an EditText can also be mapped by TextViewMapper.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as EditText, config)
        }

        fun wrapView(view: EditText, maskingConfig: HierarchyMaskConfiguration): EditTextNode {
            return EditTextNode(view, maskingConfig)
        }
    }

    class ExpandableListViewMapper : ViewMapper(ExpandableListView::class.java) {
        /**
         * ExpandableListView extends ListView. Only an ExpandableListView or a subclass of it
         * passes this cast.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as ExpandableListView, config)
        }

        fun wrapView(view: ExpandableListView, maskingConfig: HierarchyMaskConfiguration): ExpandableListViewMetadata {
            return ExpandableListViewMetadata(view)
        }
    }

    class GLSurfaceViewMapper : ViewMapper(GLSurfaceView::class.java) {
        /**
         * GLSurfaceView extends SurfaceView, so SurfaceViewMapper accepts it too, yielding
         * SurfaceViewMetadata instead.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as GLSurfaceView, config)
        }

        fun wrapView(view: GLSurfaceView, maskingConfig: HierarchyMaskConfiguration): GLSurfaceViewMetadata {
            return GLSurfaceViewMetadata(view)
        }
    }

    class GridLayoutMapper : ViewMapper(GridLayout::class.java) {
        /**
         * GridLayout is a ViewGroup and unrelated to GridView, so a GridView fails this cast.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as GridLayout, config)
        }

        fun wrapView(view: GridLayout, maskingConfig: HierarchyMaskConfiguration): GridLayoutMetadata {
            return GridLayoutMetadata(view)
        }
    }

    class GridViewMapper : ViewMapper(GridView::class.java) {
        /**
         * GridView extends AbsListView, so AbsListViewMapper and AdapterViewMapper also accept it.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as GridView, config)
        }

        fun wrapView(view: GridView, maskingConfig: HierarchyMaskConfiguration): GridViewMetadata {
            return GridViewMetadata(view)
        }
    }

    class ImageViewMapper : ViewMapper(ImageView::class.java) {
        /**
         * The node is built from the view alone; the masking configuration is not handed to
         * ImageViewMetadata.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as ImageView, config)
        }

        fun wrapView(view: ImageView, maskingConfig: HierarchyMaskConfiguration): ImageViewMetadata {
            return ImageViewMetadata(view)
        }
    }

    class ListViewMapper : ViewMapper(ListView::class.java) {
        /**
         * ListView extends AbsListView, and ExpandableListView extends ListView, so both pass this
         * cast.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as ListView, config)
        }

        fun wrapView(view: ListView, maskingConfig: HierarchyMaskConfiguration): ListViewMetadata {
            return ListViewMetadata(view)
        }
    }

    class ProgressBarMapper : ViewMapper(ProgressBar::class.java) {
        /**
         * AbsSeekBar and RatingBar extend ProgressBar. A RatingBar therefore passes the casts of
         * this mapper, AbsSeekBarMapper and RatingBarMapper.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as ProgressBar, config)
        }

        fun wrapView(view: ProgressBar, maskingConfig: HierarchyMaskConfiguration): ProgressBarMetadata {
            return ProgressBarMetadata(view)
        }
    }

    class RadioButtonMapper : ViewMapper(RadioButton::class.java) {
        /**
         * RadioButton extends CompoundButton, so it can also be mapped by CompoundButtonMapper,
         * ButtonMapper or TextViewMapper.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as RadioButton, config)
        }

        fun wrapView(view: RadioButton, maskingConfig: HierarchyMaskConfiguration): RadioButtonMetadata {
            return RadioButtonMetadata(view, maskingConfig)
        }
    }

    class RadioGroupMapper : ViewMapper(RadioGroup::class.java) {
        /**
         * RadioGroup is a LinearLayout and so a ViewGroup. The group passes this cast, and its
         * RadioButton children are separate views.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as RadioGroup, config)
        }

        fun wrapView(view: RadioGroup, maskingConfig: HierarchyMaskConfiguration): RadioGroupMetadata {
            return RadioGroupMetadata(view)
        }
    }

    class RatingBarMapper : ViewMapper(RatingBar::class.java) {
        /**
         * Narrowest of the progress-bar mappers; a plain SeekBar fails this cast even though it is
         * an AbsSeekBar.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as RatingBar, config)
        }

        fun wrapView(view: RatingBar, maskingConfig: HierarchyMaskConfiguration): RatingBarMetadata {
            return RatingBarMetadata(view)
        }
    }

    class SpinnerMapper : ViewMapper(Spinner::class.java) {
        /**
         * Spinner extends AdapterView, so AdapterViewMapper also accepts it.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as Spinner, config)
        }

        fun wrapView(view: Spinner, maskingConfig: HierarchyMaskConfiguration): SpinnerMetadata {
            return SpinnerMetadata(view)
        }
    }

    class SurfaceViewMapper : ViewMapper(SurfaceView::class.java) {
        /**
         * Accepts VideoView and GLSurfaceView as well, since both extend SurfaceView.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as SurfaceView, config)
        }

        fun wrapView(view: SurfaceView, maskingConfig: HierarchyMaskConfiguration): SurfaceViewMetadata {
            return SurfaceViewMetadata(view)
        }
    }

    class SwitchMapper : ViewMapper(Switch::class.java) {
        /**
         * Switch extends CompoundButton; its node receives the masking configuration.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as Switch, config)
        }

        fun wrapView(view: Switch, maskingConfig: HierarchyMaskConfiguration): SwitchNode {
            return SwitchNode(view, maskingConfig)
        }
    }

    class TextViewMapper : ViewMapper(TextView::class.java) {
        /**
         * Button, EditText, CheckedTextView and every compound button extend TextView. All of them
         * pass this cast and would become a TextViewNode.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as TextView, config)
        }

        fun wrapView(view: TextView, maskingConfig: HierarchyMaskConfiguration): TextViewNode {
            return TextViewNode(view, maskingConfig)
        }
    }

    class ToggleButtonMapper : ViewMapper(ToggleButton::class.java) {
        /**
         * ToggleButton extends CompoundButton; a Switch is not a ToggleButton and fails this cast.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as ToggleButton, config)
        }

        fun wrapView(view: ToggleButton, maskingConfig: HierarchyMaskConfiguration): ToggleButtonNode {
            return ToggleButtonNode(view, maskingConfig)
        }
    }

    class VideoViewMapper : ViewMapper(VideoView::class.java) {
        /**
         * VideoView extends SurfaceView, so SurfaceViewMapper accepts it too.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as VideoView, config)
        }

        fun wrapView(view: VideoView, maskingConfig: HierarchyMaskConfiguration): VideoViewNode {
            return VideoViewNode(view)
        }
    }

    class ViewGroupMapper : ViewMapper(ViewGroup::class.java) {
        /**
         * Every container passes this cast, including AdapterView subclasses, GridLayout,
         * RadioGroup and WebView.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as ViewGroup, config)
        }

        fun wrapView(view: ViewGroup, maskingConfig: HierarchyMaskConfiguration): ViewGroupMetadata {
            return ViewGroupMetadata(view)
        }
    }

    class WebViewMapper : ViewMapper(WebView::class.java) {
        /**
         * On Android, WebView subclasses a ViewGroup, so ViewGroupMapper also accepts it.
         */
        override fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode {
            return wrapView(view as WebView, config)
        }

        fun wrapView(view: WebView, maskingConfig: HierarchyMaskConfiguration): WebViewNode {
            return WebViewNode(view)
        }
    }

    /**
     * Reachable as ViewMapper.allMappers or ViewMapper.MapperRegistry.allMappers.
     */
    companion object MapperRegistry {

        /**
         * Get all [ViewMapper]s used to map Android
         * [View]s into [HierarchyNode]s
         *
         * @return a [List] of [ViewMapper]s
         */
        val allMappers: List<ViewMapper>
            get() {
                // This is a getter, not a stored value, so each read builds a new list of 29 new
                // mappers, one per nested class. Each mapper holds only its view class. The list
                // starts with View and ViewGroup but follows no subclass order after that:
                // AbsSeekBarMapper, a subclass mapper, comes before ProgressBarMapper, while
                // ButtonMapper, a superclass mapper, comes before CheckBoxMapper. The list itself
                // does not decide which matching entry handles a view.
                return listOf(
                        GenericViewMapper(),
                        ViewGroupMapper(),
                        AbsListViewMapper(),
                        AbsSeekBarMapper(),
                        AdapterViewAnimatorMapper(),
                        AdapterViewFlipperMapper(),
                        AdapterViewMapper(),
                        ButtonMapper(),
                        CheckBoxMapper(),
                        CheckedTextViewMapper(),
                        CompoundButtonMapper(),
                        EditTextMapper(),
                        ExpandableListViewMapper(),
                        GridViewMapper(),
                        ImageViewMapper(),
                        ListViewMapper(),
                        ProgressBarMapper(),
                        RadioButtonMapper(),
                        RadioGroupMapper(),
                        RatingBarMapper(),
                        SpinnerMapper(),
                        SwitchMapper(),
                        TextViewMapper(),
                        ToggleButtonMapper(),
                        GridLayoutMapper(),
                        WebViewMapper(),
                        GLSurfaceViewMapper(),
                        VideoViewMapper(),
                        SurfaceViewMapper()
                )
            }
    }
}
