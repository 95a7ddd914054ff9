package app.billing;

/** Marker type passed to the constructors of SkuDetailsRequestBuilder and SkuDetailsParams2. */
public final class RequestSkuBuilderHelper {}
