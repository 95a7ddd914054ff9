package app.billing;

import android.text.TextUtils;

/** Builder for SkuDetailsRequest. */
public final class SkuDetailsRequestBuilder {

  /**
   * Stays null until setSku is called; build rejects both null and empty.
   */
  public String sku;

  public SkuDetailsRequestBuilder() {}

  /**
   * Sets the SKU identifier.
   *
   * @param sku the SKU identifier
   * @return this builder
   */
  public final SkuDetailsRequestBuilder setSku(String sku) {
    this.sku = sku;
    return this;
  }

  /**
   * Builds the {@link SkuDetailsRequest} with the accumulated SKU data.
   *
   * @return the constructed parameters
   * @throws IllegalArgumentException if sku has not been set or is empty
   */
  public final SkuDetailsRequest build() {
    if (TextUtils.isEmpty(sku)) {
      throw new IllegalArgumentException("SKU must be set.");
    }
    // Only the SKU is carried forward; the type is passed as null.
    return new SkuDetailsRequest(sku, null);
  }
}
