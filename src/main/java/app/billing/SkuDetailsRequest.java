package app.billing;

/** Holds the SKU built by SkuDetailsRequestBuilder. */
public class SkuDetailsRequest {

  public final String sku;

  /**
   * Only sku is kept; skuType is discarded.
   */
  public SkuDetailsRequest(String sku, String skuType) {
    this.sku = sku;
  }

  public final String getSku() {
    return sku;
  }
}
