/*
 * Describes the pages of a buy flow as a sealed family in which each variant carries a
 * CheckoutDestination in buyFlowType and is written into an Android Parcel by hand. Each variant
 * pairs a writeToParcel that writes its fields in a fixed order with a Creator that reads them
 * back in exactly that order, so the two must change together. ProductPage and CheckoutPage store
 * their destination in the parcel, while AddOnsPage and BuyPage rebuild theirs from their own ids
 * when constructed. Each constructor runs the base init and then the variant init, so a new
 * instance calls Logger.log twice.
 */
package checkout

import android.os.Parcel
import android.os.Parcelable
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.ClassTags
import com.caldano.gritty.repository.models.Product
import kotlinx.parcelize.parcelableCreator
import app.logging.AppLogger as Logger
import kotlinx.parcelize.parcelableCreator
/**
 * Holds the destination shared by all pages; a subclass either overrides it with its own
 * constructor property or passes up one built from its other fields.
 */
@Suppress("ComplexMethod", "MagicNumber")
sealed class BuyFlowPage(open val buyFlowType: CheckoutDestination) : Parcelable {

    /**
     * Runs before the subclass init block, once per instance of any variant, including instances
     * rebuilt from a parcel, since the creators go through the constructors.
     */
    init {
        Logger.log()
    }

    /**
     * Page for one product. The destination, Product and ReservationType are written as nested
     * parcelables. By default classId, guestEmail and spotId are empty and reservationType is
     * STANDARD.
     */
    data class ProductPage(
        override val buyFlowType: CheckoutDestination,
        val product: Product,
        val isSinglePurchaseProduct: Boolean = false,
        val singleStepBuyingBooking: Boolean = false,
        val classId: String = "",
        val reservationType: ReservationType = ReservationType.STANDARD,
        val isForSelf: Boolean = true,
        val guestEmail: String = "",
        val spotId: String = "",
    ) : BuyFlowPage(buyFlowType), Parcelable {

        init {
            Logger.log()
        }

        companion object {
            /**
             * Exposed as a static field so that the Android framework can find the creator by
             * reflection when it unparcels this type.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ProductPage> = ProductPageCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Written with a class header, so readParcelable can restore whichever
            // CheckoutDestination subtype it was; Product follows without a header and is read
            // back by its own creator.
            out.writeParcelable(buyFlowType, flags)
            product.writeToParcel(out, flags)

            // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            out.writeInt(if (isSinglePurchaseProduct) 1 else 0)
            out.writeInt(if (singleStepBuyingBooking) 1 else 0)
            out.writeString(classId)
            // From here the order must match createFromParcel: an int, classId, the reservation
            // type, another int, then guestEmail and spotId.
            reservationType.writeToParcel(out, flags)
            out.writeInt(if (isForSelf) 1 else 0)
            out.writeString(guestEmail)
            out.writeString(spotId)
        }

        /**
         * Zero means the contents hold no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        class ProductPageCreator : Parcelable.Creator<ProductPage> {
            override fun createFromParcel(parcel: Parcel): ProductPage {
                // Reads fields in the order they were written. The class loader of this class
                // resolves the destination type. Each !! throws a NullPointerException if the
                // destination or a string comes back null.
                return ProductPage(
                    parcel.readParcelable(ProductPage::class.java.classLoader)!!,
                    parcelableCreator<Product>().createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcelableCreator<ReservationType>().createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            /**
             * Part of the Creator contract: returns an array of nulls of the given size for the
             * framework to fill.
             */
            override fun newArray(size: Int): Array<ProductPage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same layout as ProductPage but without the product and the single-purchase flag; here
     * reservationType defaults to STANDBY, not STANDARD.
     */
    data class CheckoutPage(
        override val buyFlowType: CheckoutDestination,
        val singleStepBuyingBooking: Boolean = false,
        val classId: String = "",
        val reservationType: ReservationType = ReservationType.STANDBY,
        val isForSelf: Boolean = true,
        val guestEmail: String = "",
        val spotId: String = "",
    ) : BuyFlowPage(buyFlowType), Parcelable {

        init {
            Logger.log()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CheckoutPage> = CheckoutPageCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(buyFlowType, flags)
            out.writeInt(if (singleStepBuyingBooking) 1 else 0)
            out.writeString(classId)
            reservationType.writeToParcel(out, flags)
            out.writeInt(if (isForSelf) 1 else 0)
            out.writeString(guestEmail)
            out.writeString(spotId)
        }

        override fun describeContents(): Int {
            return 0
        }

        class CheckoutPageCreator : Parcelable.Creator<CheckoutPage> {
            override fun createFromParcel(parcel: Parcel): CheckoutPage {
                // Seven reads mirror the seven writes above; moving a field on either side shifts
                // every later read.
                return CheckoutPage(
                    parcel.readParcelable(CheckoutPage::class.java.classLoader)!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcelableCreator<ReservationType>().createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CheckoutPage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The destination is built as AddOns from the two ids rather than stored. Only the ids go into
     * the parcel, and a rebuilt page gets a new destination with the same ids.
     */
    data class AddOnsPage(
        val reservationId: String,
        val locationId: String
    ) : BuyFlowPage(CheckoutDestination.AddOns(reservationId, locationId)), Parcelable {

        init {
            Logger.log()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddOnsPage> = AddOnsPageCreator()
        }

        /**
         * Writes only reservationId and then locationId; buyFlowType is left out because the
         * constructor derives it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(reservationId)
            out.writeString(locationId)
        }

        override fun describeContents(): Int {
            return 0
        }

        class AddOnsPageCreator : Parcelable.Creator<AddOnsPage> {
            override fun createFromParcel(parcel: Parcel): AddOnsPage {
                return AddOnsPage(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AddOnsPage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Its destination is Products for locationId, derived in the constructor as in AddOnsPage.
     * This page also carries the class tags, written as a counted list.
     */
    data class BuyPage(
        val locationId: String,
        val singleStepBuyingBooking: Boolean,
        val classId: String,
        val reservationType: ReservationType,
        val isForSelf: Boolean,
        val guestEmail: String,
        val spotId: String,
        val classTags: List<ClassTags>,
    ) : BuyFlowPage(CheckoutDestination.Products(locationId)), Parcelable {

        init {
            Logger.log()
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BuyPage> = BuyPageCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(locationId)
            out.writeInt(if (singleStepBuyingBooking) 1 else 0)
            out.writeString(classId)
            reservationType.writeToParcel(out, flags)
            out.writeInt(if (isForSelf) 1 else 0)
            out.writeString(guestEmail)
            out.writeString(spotId)
            // The count comes before the tags so the reader knows how many records follow; with
            // two tags the parcel holds 2 and then two ClassTags records.
            out.writeInt(classTags.size)
            classTags.forEach {
                it.writeToParcel(out, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class BuyPageCreator : Parcelable.Creator<BuyPage> {
            override fun createFromParcel(parcel: Parcel): BuyPage {
                return BuyPage(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcelableCreator<ReservationType>().createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    mutableListOf<ClassTags>().apply {
                        // Reads the count first and then that many tags; a count of zero or less
                        // adds none and leaves the list empty.
                        repeat(parcel.readInt()) {
                            add(ClassTags.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<BuyPage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
