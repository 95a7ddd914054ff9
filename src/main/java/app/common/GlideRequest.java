package app.common;

import OooO0o0.OooO0O0.OooO00o.OooO0OO_2;
import OooO0o0.OooO0O0.OooO00o.OooOO0O;
import OooO0o0.OooO0O0.OooO00o.OooOOO0;
import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooOOO;
import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooO_2;
import OooO0o0.OooO0O0.OooO00o.OooOo0.OooO00o;
import OooO0o0.OooO0O0.OooO00o.OooOo0.OooOO0_2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Each override only narrows the return type to GlideRequest so chained calls keep this type. Each
 * cast holds only if the superclass returns an instance of this class.
 */
public class GlideRequest<TranscodeType> extends OooOO0O<TranscodeType> implements Cloneable {
    public GlideRequest(@NonNull OooO0OO_2 glide, @NonNull OooOOO0 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OoooOo0(boolean wantIndeterminateTransitions) {
        return (GlideRequest<TranscodeType>) super.OoooOo0(wantIndeterminateTransitions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> Oooo0O0() {
        return (GlideRequest<TranscodeType>) super.Oooo0O0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OooO0o(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.OooO0o(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> o00oO0o(@Nullable Object model) {
        // Returns this rather than the superclass result, so the chain stays on this same request
        // object.
        super.o00oO0o(model);
        return (GlideRequest<TranscodeType>) this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> o00oO0O(@Nullable String string) {
        // Returns this, as with the other model setter above.
        super.o00oO0O(string);
        return (GlideRequest<TranscodeType>) this;
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> Oooo0o0() {
        return (GlideRequest<TranscodeType>) super.Oooo0o0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> Oooo0OO() {
        return (GlideRequest<TranscodeType>) super.Oooo0OO();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> Oooo(int width, int height) {
        // width and height are passed through unchanged.
        return (GlideRequest<TranscodeType>) super.Oooo(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OoooO00(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.OoooO00(resourceId);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OoooO0(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.OoooO0(priority);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OoooOOO(@NonNull OooO0o0.OooO0O0.OooO00o.OooOOo0.OooO0OO_2 requestManager) {
        return (GlideRequest<TranscodeType>) super.OoooOOO(requestManager);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OoooOOo(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits sizeMultiplier to 0.0 through 1.0.
        return (GlideRequest<TranscodeType>) super.OoooOOo(sizeMultiplier);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OoooOoO(@NonNull OooOOO<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.OoooOoO(transformation);
    }


    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> o000oOoO(@NonNull OooO_2<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.o000oOoO(option, value);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OooooOO(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.OooooOO(isRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OooO0o0(@NonNull OooO0o0.OooO0O0.OooO00o.OooOOo0.OooOOOo.o0OOO0o signature) {
        return (GlideRequest<TranscodeType>) super.OooO0o0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OooO0Oo(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.OooO0Oo(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OooO00o(@NonNull OooO00o<?> o) {
        return (GlideRequest<TranscodeType>) super.OooO00o(o);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> OooooOo(@Nullable OooOO0_2<TranscodeType> requestListener) {
        // Returns this rather than the superclass result, keeping the chain on this object.
        super.OooooOo(requestListener);
        return (GlideRequest<TranscodeType>) this;
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // The cast relies on the superclass clone keeping the runtime class.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
