package com.caldano.gritty.api.models

/**
 * Field errors parsed from an error response body; every *FormErrors class carries at least the
 * general messages under "non_field_errors".
 */
interface FormErrors {
    val non_field_errors: List<String>?
}
