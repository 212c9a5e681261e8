/*
 * Shows a bottom sheet where the user picks public, private or anonymous visibility, and the
 * visible check icon is the selection state. The binding exists only between onCreateView and
 * onDestroyView. onViewCreated wires the row and done listeners, then replays the "VISIBILITY"
 * argument by clicking the matching row. Done reads the visible check, posts it as a fragment
 * result under "VISIBILITY_KEY" and dismisses.
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppLogger
import app.ui.binding.VisibilitySettingsBinding as AppCoroutineScope
import androidx.fragment.app.setFragmentResult
import com.caldano.gritty.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class VisibilitySettingsSheet : BottomSheetDialogFragment() {

    init { AppLogger.logCreate() }

    private var binding: AppCoroutineScope? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * Read once on first access; requireArguments throws if the sheet has no arguments, and a
     * missing key gives null.
     */
    private val initialVisibility: String? by lazy {
        requireArguments().getString("VISIBILITY")
    }

    private fun onPublicClicked(v: View) {
        AppLogger.logEvent { "CLICK: layoutPublic" }
        showPublic()
    }

    private fun onPrivateClicked(v: View) {
        AppLogger.logEvent { "CLICK: layoutPrivate" }
        showPrivate()
    }

    private fun onAnonymousClicked(v: View) {
        AppLogger.logEvent { "CLICK: layoutAnonymous" }
        showAnonymous()
    }

    private fun onDoneClicked(v: View) {
        AppLogger.logEvent { "CLICK: textviewVisibilityDone" }
        saveVisibilityResult()
        dismiss()
    }

    private fun showAnonymous() {
        AppLogger.logMethod()
        // Exactly one check is made VISIBLE; INVISIBLE keeps the other icons' layout space so rows
        // do not shift.
        requireBinding.checkPublic.visibility = View.INVISIBLE
        requireBinding.checkPrivate.visibility = View.INVISIBLE
        requireBinding.checkAnonymous.visibility = View.VISIBLE
    }

    private fun showPrivate() {
        AppLogger.logMethod()
        requireBinding.checkPublic.visibility = View.INVISIBLE
        requireBinding.checkPrivate.visibility = View.VISIBLE
        requireBinding.checkAnonymous.visibility = View.INVISIBLE
    }

    private fun showPublic() {
        AppLogger.logMethod()
        requireBinding.checkPublic.visibility = View.VISIBLE
        requireBinding.checkPrivate.visibility = View.INVISIBLE
        requireBinding.checkAnonymous.visibility = View.INVISIBLE
    }

    private fun saveVisibilityResult() {
        AppLogger.logMethod()
        // Public is checked first, then private; when neither is visible, including when nothing
        // was ever selected, the result falls back to anonymous.
        val result = when {
            requireBinding.checkPublic.visibility == View.VISIBLE -> Visibility.PUBLIC.toString()
            requireBinding.checkPrivate.visibility == View.VISIBLE -> Visibility.PRIVATE.toString()
            else -> Visibility.ANONYMOUS.toString()
        }


        val bundle = Bundle().apply {
            putString("EXTRA_VISIBILITY", result)
        }

        // Delivered to the fragment-result listener registered under this key.
        setFragmentResult("VISIBILITY_KEY", bundle)
    }

    private fun restoreSelection() {
        AppLogger.logMethod()
        // performClick runs the listener set in onViewCreated, so this needs those listeners
        // first; a null or unknown value leaves the checks as the layout defines them.
        when (initialVisibility) {
            "PUBLIC" -> requireBinding.layoutPublic.performClick()
            "PRIVATE" -> requireBinding.layoutPrivate.performClick()
            "ANONYMOUS" -> requireBinding.layoutAnonymous.performClick()
        }
    }
    //────────────────────────────────────────────────────────
    // Lifecycle
    //────────────────────────────────────────────────────────
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logMethod()
        super.onViewCreated(view, savedInstanceState)
        requireBinding.layoutPublic.setOnClickListener(::onPublicClicked)
        requireBinding.layoutPrivate.setOnClickListener(::onPrivateClicked)
        requireBinding.layoutAnonymous.setOnClickListener(::onAnonymousClicked)
        requireBinding.textviewVisibilityDone.setOnClickListener(::onDoneClicked)
        restoreSelection()
    }

    override fun getTheme(): Int {
        AppLogger.logMethod()
        return R.style.BottomSheetWithSpace }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logMethod()
        binding = AppCoroutineScope.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        AppLogger.logMethod()
        super.onDestroyView()
        // Releases the binding so the sheet keeps no reference to the destroyed view hierarchy.
        binding = null
    }

    companion object
}
