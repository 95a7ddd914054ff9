/*
 * Carries one SKU details query result; the fields are final, and the getters return them exactly
 * as set, with no checks or defaults.
 */
package app.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Holds the response code, debug message and SKU details of a query. */
public final class SkuDetailsResult {

  /**
   * May be null, as the annotation allows; SkuDetailsResultRunnable passes it on without checking.
   */
  @Nullable public final List<SkuDetails> skuDetailsList;
  public final int responseCode;
  public final String debugMessage;

  public SkuDetailsResult(
      int responseCode, String debugMessage, @Nullable List<SkuDetails> skuDetailsList) {
    this.responseCode = responseCode;
    this.debugMessage = debugMessage;
    this.skuDetailsList = skuDetailsList;
  }

  @Nullable
  public final List<SkuDetails> getSkuDetailsList() {
    return skuDetailsList;
  }

  public final int getResponseCode() {
    return responseCode;
  }

  public final String getDebugMessage() {
    return debugMessage;
  }
}
