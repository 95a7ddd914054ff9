package app.billing;

/** Holds the SKU built by SkuDetailsRequestBuilder. */
public class SkuDetailsParams2 {

  public final String sku;

  /**
   * Only sku is kept; skuType and helper are discarded.
   */
  public SkuDetailsParams2(String sku, String skuType, RequestSkuBuilderHelper helper) {
    this.sku = sku;
  }

  public final String getSku() {
    return sku;
  }
}
