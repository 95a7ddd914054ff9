/*
 * A ProgressBar subclass that works as a download button. It keeps its own five-valued state and
 * paints a pill-shaped outline, a clipped progress fill and a centered label for that state. Taps
 * become start, pause, resume, complete or retry callbacks on a StateChangeListener. Download
 * records reach the state through updateFromDownload, while clicks move it directly, and both
 * paths schedule a redraw. All geometry uses the width and height computed in onSizeChanged, so
 * any drawing before that call works with zero sizes.
 */
package com.veldemex.gamebox.mgb4.mgb1;

import app.ui.ResourceIds;
import app.common.DialogUtils;
import app.common.VoidAction;
import ads.mediation.AdCallback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.veldemex.gamebox.mgb3.CommonUtils;
import com.tonyodev.fetch2.Download;

/**
 * Download button that draws its own pill-shaped outline, progress fill and
 * label for each download state.
 */
public class ProgressButton extends ProgressBar implements View.OnClickListener {
	/**
	 * onDraw picks one painter per value, and any other value draws nothing.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PROGRESSING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_COMPLETED = 3;
	private static final int STATE_FAILED = 4;
	/**
	 * Colors by role: backgroundColor fills the idle and failed shapes, strokeColor colors idle
	 * and failed text, labelColor the percent and paused text, outlineColor the border,
	 * progressColor the fill, and textColor the completed text.
	 */
	public int backgroundColor;
	public int strokeColor;
	public int labelColor;
	public int outlineColor;
	public int progressColor;
	public int textColor;
	public float textSize;
	public String idleText;
	public String pausedText;
	public String completedText;
	public String failedText;
	/**
	 * Content size without padding; every path is built in this space after the canvas is
	 * translated by the left and top padding.
	 */
	public float width;
	public float height;
	/**
	 * One Paint is shared by all drawing methods. The text methods set only the color, so text
	 * takes whatever style the preceding shape call left.
	 */
	public Paint paint;
	public Path borderPath;
	public int state = STATE_IDLE;
	public Path progressPath;
	/**
	 * Guards onComplete so it fires once, whether completion comes from a click or from drawing;
	 * nothing in this class sets it back to false.
	 */
	public boolean completedNotified = false;
	public StateChangeListener stateChangeListener;

	public ProgressButton(Context context) {
		this(context, null);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		idleText = context.getString(2131689598);
		pausedText = context.getString(2131689599);
		completedText = context.getString(2131689597);
		failedText = context.getString(2131689600);

		paint = new Paint();
		paint.setAntiAlias(true);
		// The text size is copied once here, so later writes to textSize do not reach the paint.
		paint.setTextSize(textSize);

		setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		int progress = getProgress();
		int max = getMax();
		// Branches are tried in order. Progress 100 of 100 in the idle state takes this start
		// branch, not the complete one. Progress 40 of 100 in the failed state skips the first
		// four branches and reaches retry.
		if (progress >= 0 && state == STATE_IDLE) {
			// With no Activity set, starting happens at once without any dialog.
			if (activity == null) {
				state = STATE_PROGRESSING;
				if (stateChangeListener != null) {
					stateChangeListener.onStart();
				}
			} else {
				// With an Activity set, the state changes only after the agreement action runs,
				// the network check passes and the video dialog reports back; without a network,
				// the settings dialog is shown and the state stays idle.
				DialogUtils.showAgreementDialog(view.getContext(), new VoidAction() {
					@Override
					public void execute() {
						if (CommonUtils.isNetworkAvailable(activity)) {
							DialogUtils.showWatchVideoDialog(activity, new AdCallback() {
								@Override
								public void onAdResult(boolean reward) {
									// The reward flag only decides whether the toast appears; the
									// state moves to progressing either way.
									if (reward) {
										DialogUtils.showStringToast(view.getContext(), 2131689651);
									}
									state = STATE_PROGRESSING;
									if (stateChangeListener != null) {
										stateChangeListener.onStart();
									}
								}
							}, false);
						} else {
							DialogUtils.showWifiSettingsDialog(activity, false);
						}
					}
				});
			}
		} else if (progress >= 0 && progress < max && state == STATE_PROGRESSING) {
			state = STATE_PAUSED;
			if (stateChangeListener != null) {
				stateChangeListener.onPause();
			}
		} else if (progress >= 0 && progress < max && state == STATE_PAUSED) {
			state = STATE_PROGRESSING;
			if (stateChangeListener != null) {
				stateChangeListener.onResume();
			}
		} else if (progress == max) {
			state = STATE_COMPLETED;
			// Reported here, so drawing the completed state does not report it again.
			completedNotified = true;
			if (stateChangeListener != null) {
				stateChangeListener.onComplete();
			}
		} else if (state == STATE_FAILED) {
			state = STATE_PROGRESSING;
			if (stateChangeListener != null) {
				stateChangeListener.onRetry();
			}
		}

		// Every click schedules a redraw after 40 ms, even when no branch matched.
		postInvalidateDelayed(40);
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		switch (state) {
			case STATE_IDLE:
				drawIdle(canvas);
				break;

			case STATE_PROGRESSING:
				drawProgressing(canvas);
				break;

			case STATE_PAUSED:
				drawPaused(canvas);
				break;

			case STATE_COMPLETED:
				drawCompleted(canvas);
				break;

			case STATE_FAILED:
				drawFailed(canvas);
				break;

			default:
				break;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Padding is subtracted so the pill fits inside the padded area; e.g. a 320 by 80 view
		// with 10 padding on each side gives 300 by 60.
		this.width = getWidth() - getPaddingLeft() - getPaddingRight();
		this.height = getHeight() - getPaddingTop() - getPaddingBottom();
	}

	public final void drawIdle(Canvas canvas) {
		// The outline is drawn first, then the background fill is painted over the same path, then
		// the label.
		drawOutline(canvas, outlineColor);
		drawBackground(canvas, backgroundColor);
		drawIdleText(canvas, idleText);
	}

	public final void drawProgressing(Canvas canvas) {
		drawOutline(canvas, outlineColor);
		drawProgressBar(canvas);
		drawProgressPausedOrPercent(canvas);
	}

	public final void drawPaused(Canvas canvas) {
		drawOutline(canvas, outlineColor);
		drawProgressBar(canvas);
		drawPausedText(canvas, pausedText);
	}

	public final void drawCompleted(Canvas canvas) {
		drawOutline(canvas, outlineColor);
		drawCompletedText(canvas, completedText);
		// Covers completion that is first reached while drawing, e.g. when
		// drawProgressPausedOrPercent switches the state at full progress.
		if (stateChangeListener != null && !completedNotified) {
			stateChangeListener.onComplete();
			completedNotified = true;
		}
	}

	public final void drawFailed(Canvas canvas) {
		drawOutline(canvas, outlineColor);
		drawFilledBorder(canvas, backgroundColor);
		drawFailedText(canvas, failedText);
	}

	public final void readAttributes(Context context, AttributeSet attrs) {
		// ResourceIds.ATTR_IDS indices 0 to 6 feed the fields below, falling back to resource
		// defaults when an attribute is absent; recycle hands the TypedArray back after reading.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.ATTR_IDS);
		backgroundColor = typedArray.getColor(3, context.getResources().getColor(2131034144));
		strokeColor = typedArray.getColor(4, context.getResources().getColor(2131034145));
		labelColor = typedArray.getColor(2, context.getResources().getColor(2131034143));
		outlineColor = typedArray.getColor(0, context.getResources().getColor(2131034141));
		progressColor = typedArray.getColor(1, context.getResources().getColor(2131034142));
		textColor = typedArray.getColor(5, context.getResources().getColor(2131034146));
		textSize = typedArray.getDimension(6, context.getResources().getDimension(2131099720));
		typedArray.recycle();
	}

	public final void drawOutline(Canvas canvas, int color) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		buildBorderPath();
		canvas.drawPath(borderPath, paint);
		canvas.restore();
	}

	// Pill shape: half circles at both ends joined by straight top and bottom edges.
	public final void buildBorderPath() {
		if (borderPath == null) {
			borderPath = new Path();
		} else {
			borderPath.reset();
		}

		// With width 300 and height 60, the path starts at (30,60) and the left arc in box 0..60
		// sweeps from 90 degrees to (30,0). A line runs to (270,0), the right arc in box 240..300
		// goes from -90 to (270,60), and lines lead back to (30,60).
		borderPath.moveTo(height / 2, height);
		borderPath.arcTo(new RectF(0, 0, height, height), 90, 180);
		borderPath.lineTo(width - height / 2, 0);
		borderPath.arcTo(new RectF(width - height, 0, width, height), -90, 180);
		borderPath.lineTo(width - height / 2, height);
		borderPath.lineTo(height / 2, height);
		borderPath.close();
	}

	public final void updateProgressPath(int progressWidth) {
		if (progressPath == null) {
			progressPath = new Path();
		} else {
			progressPath.reset();
		}
		// A rectangle from the left edge to progressWidth at full height; the pill clip rounds its
		// ends.
		RectF rectF = new RectF(0, 0, progressWidth, height);
		progressPath.addRect(rectF, Path.Direction.CCW);
	}

	public final void drawFilledBorder(Canvas canvas, int color) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(color);
		buildBorderPath();
		canvas.drawPath(borderPath, paint);
		canvas.restore();
	}

	public final void drawBackground(Canvas canvas, int color) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(color);
		buildBorderPath();
		canvas.drawPath(borderPath, paint);
		canvas.restore();
	}

	public final void drawProgressBar(Canvas canvas) {
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.FILL);
		// The 1.0f forces float division, since int division would give 0 until progress equals
		// max. Width 300 with progress 37 of 100 gives 111 after truncation.
		int progressWidth = (int) (width * (1.0f * getProgress() / getMax()));
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		buildBorderPath();
		// The two clips intersect, so drawColor fills only the part of the pill left of
		// progressWidth, without using the paint.
		canvas.clipPath(borderPath);
		updateProgressPath(progressWidth);
		canvas.clipPath(progressPath, Region.Op.INTERSECT);
		canvas.drawColor(progressColor);
		canvas.restore();
	}

	private void drawProgressPausedOrPercent(Canvas canvas) {
		String showText;
		// Progress 37 of 100 gives "37%"; the cast truncates, so 99.9 percent shows as 99.
		showText = TextUtils.concat(String.valueOf((int) (1.0f * getProgress() / getMax() * 100)), "%").toString();
		drawPausedText(canvas, showText);
		// Reaching max while progressing switches to completed inside drawing, and the scheduled
		// redraw then goes through drawCompleted, which can fire onComplete.
		if (getProgress() == getMax()) {
			state = STATE_COMPLETED;
			postInvalidateDelayed(40);
		}
	}

	public final void drawIdleText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setColor(strokeColor);
		float textWidth = paint.measureText(text);
		// Ascent is negative, so this sum is negative; subtracting half of it moves the baseline
		// down to center the glyphs. With ascent -28 and descent 7, the sum is -21 and the
		// baseline sits at height/2 + 10.5.
		float textHeight = paint.descent() + paint.ascent();
		canvas.drawText(text, (this.width / 2) - (textWidth / 2),
				(this.height / 2) - (textHeight / 2), paint);
		canvas.restore();
	}

	public final void drawCompletedText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setColor(textColor);
		float textWidth = paint.measureText(text);
		float textHeight = paint.descent() + paint.ascent();
		canvas.drawText(text, (this.width / 2) - (textWidth / 2),
				(this.height / 2) - (textHeight / 2), paint);
		canvas.restore();
	}

	public final void drawFailedText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setColor(strokeColor);
		float textWidth = paint.measureText(text);
		float textHeight = paint.descent() + paint.ascent();
		canvas.drawText(text, (this.width / 2) - (textWidth / 2),
				(this.height / 2) - (textHeight / 2), paint);
		canvas.restore();
	}

	public final void drawPausedText(Canvas canvas, String text) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		paint.setColor(labelColor);
		float textWidth = paint.measureText(text);
		float textHeight = paint.descent() + paint.ascent();
		canvas.drawText(text, (this.width / 2) - (textWidth / 2),
				(this.height / 2) - (textHeight / 2), paint);
		canvas.restore();
	}

	public void updateFromDownload(Download download) {
		// A null download shows the idle button.
		if (download == null) {
			setState(STATE_IDLE);
			return;
		}

		switch (download.getStatus()) {
			case CANCELLED:
			case DELETED:
			case REMOVED:
				setState(STATE_IDLE);
				break;
			// Added, unset and queued downloads are shown as progressing, together with their
			// reported progress.
			case ADDED:
			case NONE:
			case DOWNLOADING:
			case QUEUED:
				setState(STATE_PROGRESSING);
				// Negative progress values are skipped and the bar keeps its previous value.
				setProgressing(download.getProgress());
				break;
			// Completed and failed statuses leave the progress value untouched.
			case COMPLETED:
				setState(STATE_COMPLETED);
				break;
			case FAILED:
				setState(STATE_FAILED);
				break;
			case PAUSED:
				setState(STATE_PAUSED);
				setProgressing(download.getProgress());
				break;
			default:
				break;
		}
	}

	private void setProgressing(int progress) {
		if (progress >= 0) {
			setProgress(progress);
		}
	}

	/**
	 * Only redraws; no listener is called here, so listener callbacks come from clicks and from
	 * drawCompleted.
	 */
	public final void setState(int newState) {
		this.state = newState;
		postInvalidateDelayed(10);
	}

	/**
	 * Each callback matches one click transition: idle to progressing, progressing to paused,
	 * paused to progressing, full progress to completed, and failed to progressing.
	 */
	public interface StateChangeListener {
		void onStart();
		void onPause();
		void onResume();
		void onComplete();
		void onRetry();
	}

	public void setStateChangeListener(StateChangeListener listener) {
		this.stateChangeListener = listener;
	}

	/**
	 * When non-null, this switches onClick to the dialog path and serves as the context for the
	 * network check and the dialogs.
	 */
	public Activity activity;
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
