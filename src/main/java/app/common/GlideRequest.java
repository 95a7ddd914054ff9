/*
 * Extends Glide's RequestBuilder so each chained option call returns this subclass type instead of
 * the base builder, which keeps fluent chains typed as GlideRequest. Most overrides delegate to
 * the superclass and cast its result. The load and listener overrides instead call super for its
 * effect on this builder and then return this. The casts hold only while the superclass hands back
 * this builder or a copy made by clone, since both are GlideRequest instances at run time.
 */
package app.common;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Passes all four arguments straight to RequestBuilder; transcodeClass fixes the result type,
     * for example Bitmap.class for a GlideRequest<Bitmap>.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // Passing true makes this request bypass the in-memory cache for both lookup and storage;
        // the disk cache is controlled separately through diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional variants apply their transformation only to resource types that have one
        // registered, and leave other types untransformed instead of failing.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Returns this rather than the superclass result, so the model is recorded on this builder
        // itself.
        super.load(model);
        return (GlideRequest<TranscodeType>) this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // Same pattern as load(Object); a null string is handed to the superclass unchanged.
        super.load(string);
        return (GlideRequest<TranscodeType>) this;
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decoded size in pixels, for example override(200, 100) asks for a 200 by 100
        // result whatever the target view measures.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the multiplier to 0.0 through 1.0; 0.5 requests half of the
        // target's width and height.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }


    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // The generic Y ties the value type to the Option, so passing a value of the wrong type
        // fails to compile.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(isRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Sets the resource class Glide decodes into before transcoding to TranscodeType.
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        // Merges the given options into this builder's options, and settings changed in o take
        // precedence over the current ones.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }


    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Delegates and then returns this; the annotation allows null to be passed through.
        super.listener(requestListener);
        return (GlideRequest<TranscodeType>) this;
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequest and the cast holds.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
