/*
 * Holds a form field's possibly null value and whether it is complete.
 */
package app.form

data class FormFieldEntry(val value: String?, val isComplete: Boolean)
