package app.billing;

/** Holds the SKU built by SkuDetailsRequestBuilder. */
public class SkuDetailsParams2 {

  public final String sku;

  /**
   * Only sku is kept; skuType is discarded.
   */
  public SkuDetailsParams2(String sku, String skuType) {
    this.sku = sku;
  }

  public final String getSku() {
    return sku;
  }
}
