package app.common;

import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooO0OO_2;
import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooOOO;
import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooO_2;
import OooO0o0.OooO0O0.OooO00o.OooOo0.OooO00o;
import OooO0o0.OooO0O0.OooO00o.OooOo0.OooOO0O;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Overrides each inherited option only to narrow its return type, so chained calls keep
 * GlideRequestOptions. Each cast holds only while the inherited method returns an instance of this
 * class.
 */
public final class GlideRequestOptions extends OooOO0O implements Cloneable {

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OooO00o(@NonNull OooO00o<?> options) {
		return (GlideRequestOptions) super.OooO00o(options);
	}

	@Override
	@NonNull
	public GlideRequestOptions OooO0O0() {
		return (GlideRequestOptions) super.OooO0O0();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OooooOO(boolean enabled) {
		return (GlideRequestOptions) super.OooooOO(enabled);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OooO0o0(@NonNull OooO0o0.OooO0O0.OooO00o.OooOOo0.OooOOOo.o0OOO0o cacheStrategy) {
		return (GlideRequestOptions) super.OooO0o0(cacheStrategy);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OooO0o(@NonNull DownsampleStrategy strategy) {
		return (GlideRequestOptions) super.OooO0o(strategy);
	}

	/**
	 * Unlike its siblings, this ignores what the inherited call returns and always hands back this
	 * same instance.
	 */
	@Override
	@NonNull
	public GlideRequestOptions Oooo0() {
		super.Oooo0();
		return (GlideRequestOptions) this;
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions Oooo0O0() {
		return (GlideRequestOptions) super.Oooo0O0();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions Oooo(int width, int height) {
		return (GlideRequestOptions) super.Oooo(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions Oooo0oo(int value) {
		return (GlideRequestOptions) super.Oooo0oo(value);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions Oooo0OO() {
		return (GlideRequestOptions) super.Oooo0OO();
	}

	@Override
	@SafeVarargs
	@CheckResult
	@NonNull
	public final GlideRequestOptions OooooO0(@NonNull OooOOO<Bitmap>... transformations) {
		return (GlideRequestOptions) super.OooooO0(transformations);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OoooOo0(boolean enabled) {
		return (GlideRequestOptions) super.OoooOo0(enabled);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OoooOOO(@NonNull OooO0OO_2 key) {
		return (GlideRequestOptions) super.OoooOOO(key);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OoooOOo(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
		return (GlideRequestOptions) super.OoooOOo(multiplier);
	}

	/**
	 * The cast holds as long as the inherited clone keeps the runtime class.
	 */
	@Override
	@CheckResult
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OoooO00(@DrawableRes int resourceId) {
		return (GlideRequestOptions) super.OoooO00(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OoooO0(@NonNull Priority priority) {
		return (GlideRequestOptions) super.OoooO0(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> GlideRequestOptions o000oOoO(@NonNull OooO_2<Y> option, @NonNull Y value) {
		return (GlideRequestOptions) super.o000oOoO(option, value);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions Oooo0o0() {
		return (GlideRequestOptions) super.Oooo0o0();
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OoooOoO(@NonNull OooOOO<Bitmap> transformation) {
		return (GlideRequestOptions) super.OoooOoO(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public GlideRequestOptions OooO0Oo(@NonNull Class<?> resourceClass) {
		return (GlideRequestOptions) super.OooO0Oo(resourceClass);
	}
}
