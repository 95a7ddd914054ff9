/*
 * Narrows the return type of Glide's RequestOptions builder methods to this class, so a chain of
 * calls on a GlideRequestOptions keeps that type. Each override calls the base method and casts
 * its result to this class. The cast holds as long as the base returns this object or a clone of
 * it, because a clone keeps the runtime class. Callers can chain these options without casting
 * back after each step.
 */
package app.common;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
		return (GlideRequestOptions) super.apply(options);
	}

	@Override
	@NonNull
	public GlideRequestOptions autoClone() {
		// After this call the base makes later changes on a copy instead of on this object. Those
		// copies are clones, so they still cast to this class.
		return (GlideRequestOptions) super.autoClone();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions useAnimationPool(boolean enabled) {
		return (GlideRequestOptions) super.useAnimationPool(enabled);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy) {
		return (GlideRequestOptions) super.diskCacheStrategy(cacheStrategy);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
		return (GlideRequestOptions) super.downsample(strategy);
	}

	@Override
	@NonNull
	public GlideRequestOptions lock() {
		// The base call only marks these options as locked. This object itself is then returned,
		// already typed as this class.
		super.lock();
		return (GlideRequestOptions) this;
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions optionalCenterCrop() {
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions override(int width, int height) {
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions override(int value) {
		// The single value is passed to the base, which uses it as both width and height.
		return (GlideRequestOptions) super.override(value);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions optionalFitCenter() {
		return (GlideRequestOptions) super.optionalFitCenter();
	}

	@Override
	@SafeVarargs
	@CheckResult
	@NonNull
	public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
		return (GlideRequestOptions) super.transform(transformations);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions skipMemoryCache(boolean enabled) {
		return (GlideRequestOptions) super.skipMemoryCache(enabled);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions signature(@NonNull Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
		// The FloatRange bounds of 0 to 1 are an annotation for tooling, and this override does no
		// range check of its own.
		return (GlideRequestOptions) super.sizeMultiplier(multiplier);
	}

	@Override
	@CheckResult
	public GlideRequestOptions clone() {
		// Unlike the other overrides it carries no NonNull annotation. The cast holds because a
		// clone keeps the runtime class of this object.
		return (GlideRequestOptions) super.clone();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
		return (GlideRequestOptions) super.placeholder(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions priority(@NonNull Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions optionalCircleCrop() {
		return (GlideRequestOptions) super.optionalCircleCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.transform(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}
}
