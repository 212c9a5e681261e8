/*
 * Abstract ToolbarFragment that adds no members, so subclasses still implement showsBackButton.
 */
package ui.base

abstract class BaseToolbarFragment : ToolbarFragment()
