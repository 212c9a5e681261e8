/*
 * Picks one message to show for a failed product cart form. It checks error lists in a fixed
 * order: product id, quantity, gift card message, recipient email, recipient name, then non-field
 * errors. The first message of the first non-empty list wins; otherwise the default form message
 * is returned.
 */
package com.caldano.gritty.api.models

val ProductCartFormErrors.principalMessage: String
    get() {
        this.productIdErrors?.let {
            if (it.isNotEmpty()) {
                return it.first()
            }
        }
        this.quantityErrors?.let {
            if (it.isNotEmpty()) {
                return it.first()
            }
        }
        // Null giftCardErrors, and null or empty sub-lists, are skipped without returning.
        this.giftCardErrors?.let {
            if (it.messageErrors?.isNotEmpty() == true) {
                return it.messageErrors.first()
            }
        }
        this.giftCardErrors?.let {
            if (it.recipientEmailErrors?.isNotEmpty() == true) {
                return it.recipientEmailErrors.first()
            }
        }
        this.giftCardErrors?.let {
            if (it.recipientNameErrors?.isNotEmpty() == true) {
                return it.recipientNameErrors.first()
            }
        }
        if (this.non_field_errors.isNotEmpty()) {
            return this.non_field_errors.first()
        }
        return FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE
    }
