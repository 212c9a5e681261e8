/*
 * Lists the sixteen kinds of product that Product.productType can take, with UNKNOWN as a separate
 * constant.
 */
package com.caldano.gritty.repository.models

enum class ProductType {
    ACCESSORY,
    CLOTHING,
    CREDIT,
    CUSTOM,
    DEFAULT,
    DING,
    EMAIL_CREDIT_GIFT_CARD,
    EMAIL_GIFT_CARD,
    FOOD_AND_BEVERAGE,
    MEMBERSHIP,
    PROMOTION,
    PHYSICAL_CREDIT_GIFT_CARD,
    PHYSICAL_GIFT_CARD,
    RENTAL,
    WATER,
    UNKNOWN
}
