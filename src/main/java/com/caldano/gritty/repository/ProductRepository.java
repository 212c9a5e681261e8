/*
 * Declares product, cart and payment operations that each return a Flow of ApiState values. A
 * static helper fills in default arguments for getSectionedProducts before calling it on a given
 * repository.
 */
package com.caldano.gritty.repository;

import com.caldano.gritty.api.models.ApiState;
import com.caldano.gritty.api.models.PaymentsForm;
import com.caldano.gritty.repository.models.Cart;
import com.caldano.gritty.repository.models.Completion;
import com.caldano.gritty.repository.models.ProductSection;
import java.util.List;
import com.caldano.gritty.repository.models.GiftCardOptions;

import kotlinx.coroutines.flow.Flow;

public interface ProductRepository {
    public abstract Flow<ApiState<Completion>> getProduct(String id);

    public abstract Flow<ApiState<Cart>> getFeaturedProducts();

    public abstract Flow<ApiState<Cart>> getProductVariant(String id, int variant);

    public abstract Flow<ApiState<Completion>> getProducts();

    public abstract Flow<ApiState<List<ProductSection>>> getSectionedProducts(String filter, boolean firstFlag, boolean secondFlag);

    public abstract Flow<ApiState<Completion>> purchaseGiftCard(String id, GiftCardOptions options, int amount);

    public abstract Flow<ApiState<Completion>> submitPayment(PaymentsForm form);

    abstract class ProductRepositoryDefaults {
        /**
         * Each set bit of mask swaps one argument for its default: bit 1 makes filter empty, bit 2
         * clears firstFlag and bit 4 clears secondFlag. For mask 5 (1 + 4), filter and secondFlag
         * are replaced while firstFlag stays as passed; mask 0 forwards all three unchanged.
         */
        public static Flow getSectionedProducts(ProductRepository repository, String filter, boolean firstFlag, boolean secondFlag, int mask, Object superCall) {
            // A non-null superCall is refused before any argument is touched.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSectionedProducts");
            } else {
                if ((mask & 1) != 0) {
                    filter = "";
                }

                if ((mask & 2) != 0) {
                    firstFlag = false;
                }

                if ((mask & 4) != 0) {
                    secondFlag = false;
                }

                return repository.getSectionedProducts(filter, firstFlag, secondFlag);
            }
        }
    }
}
