package app.common;

import OooO0o0.OooO0O0.OooO00o.OooO0OO_2;
import OooO0o0.OooO0O0.OooO00o.OooOOO0;
import OooO0o0.OooO0O0.OooO00o.OooOOo.Oooo000;
import OooO0o0.OooO0O0.OooO00o.OooOo0.OooOO0O;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class GlideRequestManager extends OooOOO0 {

    public GlideRequestManager(@NonNull OooO0OO_2 imageLoader, @NonNull OooO0o0.OooO0O0.OooO00o.OooOOo.OooOOO0 requestTracker, @NonNull Oooo000 lifecycleHelper, @NonNull Context context) {
        super(imageLoader, requestTracker, lifecycleHelper,context);
    }

    /**
     * Options that are not already GlideRequestOptions are first copied into a new
     * GlideRequestOptions, so the parent always receives that subtype.
     */
    @Override
    public void OooOOOO(@NonNull OooOO0O options) {
        if (options instanceof GlideRequestOptions) {
            super.OooOOOO(options);
        } else {
            super.OooOOOO(new GlideRequestOptions().OooO00o(options));
        }
    }

    /**
     * Returns the GlideRequest subtype, so callers can use it without casting.
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> OooO00o(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(OooO00o, this, resourceClass, OooO0O0);
    }

    /**
     * Each cast below succeeds only when the parent's result is a GlideRequest. Otherwise the call
     * throws ClassCastException.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> OooO0OO() {
        return (GlideRequest<Drawable>) super.OooO0OO();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> OooO0O0() {
        return (GlideRequest<Bitmap>) super.OooO0O0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> OooO0o0() {
        return (GlideRequest<File>) super.OooO0o0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> OooO(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.OooO(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> OooOO0(@Nullable String url) {
        return (GlideRequest<Drawable>) super.OooOO0(url);
    }
}
