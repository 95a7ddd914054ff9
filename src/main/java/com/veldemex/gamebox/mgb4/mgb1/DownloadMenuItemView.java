/*
 * A text-view menu item that opens the downloading list on tap, shows its own text as a toast on
 * long press, and draws a red badge while any download matches DownloadHelper.statusList.
 * updateBadge queries the shared Fetch instance asynchronously and toggles the badge. It runs on
 * window focus changes and whenever a download completes, through a listener added on attach and
 * removed on detach. The nested BadgeDrawable is a rounded GradientDrawable that sizes itself from
 * its text. onMeasure positions it near the right edge of the icon or of the first text line, and
 * draw paints it after the view's own content.
 */
package com.veldemex.gamebox.mgb4.mgb1;

import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.AbstractFetchListener;
import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2core.Func;
import app.common.DownloadHelper;
import app.common.GameLibrary;

import logging.core.Logger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldemex.gamebox.mgb1.mgb3.MGBDownloadingListActivity;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;

import java.util.List;

public class DownloadMenuItemView extends AppCompatTextView {

    public Fetch fetcher;
    /**
     * Kept in a final field so the same instance is given to addListener and removeListener. On
     * completion it records the download in GameLibrary, then refreshes the badge.
     */
    public final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onCompleted(Download download) {
            Logger.logInfo( "GameListActivity FetchListener onCompleted");
            GameLibrary.recordCompletedDownload(getContext(), download);
            updateBadge();
        }
    };

    public BadgeDrawable badge;

    public DownloadMenuItemView(Context context) {
        this(context, null);
    }

    public DownloadMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A single space is non-empty text, so setText sizes the badge as a text pill: width
        // max(measureText(" ") + 8, 20), height 20. The badge stays hidden until updateBadge finds
        // matching downloads.
        badge = new BadgeDrawable(20, Color.RED);
        badge.setText(" ");
        badge.setShown(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), MGBDownloadingListActivity.class));
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    Toast toast = Toast.makeText(v.getContext(), getText(), Toast.LENGTH_SHORT);
                    // The vertical offset is 70 dp converted with the display density, for example
                    // 210 px at density 3.0. Returning true consumes the long press, so no click
                    // follows it.
                    toast.setGravity(Gravity.TOP, 0, (int) (70 * getResources().getDisplayMetrics().density));
                    toast.show();
                } catch (Exception | Error ignored) {
                }
                return true;
            }
        });
    }

    /**
     * The Fetch instance is fetched lazily and cached. In the callback, a non-empty list shows the
     * badge and an empty one hides it. invalidate() is needed because the badge is painted in this
     * view's draw, not as a child view.
     */
    public final void updateBadge() {
        if (fetcher == null) {
            fetcher = FetchProvider.INSTANCE.getFetch();
        }
        fetcher.getDownloadsWithStatus(DownloadHelper.statusList, new Func<List<Download>>() {
            @Override
            public void call(List<Download> data) {
                badge.setShown(data.size() > 0);
                badge.invalidateSelf();
                invalidate();
            }
        });
    }

    @Override
    public void draw(Canvas c) {
        // The badge is painted after super.draw so it sits above the text and the compound
        // drawables.
        super.draw(c);
        badge.draw(c);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.logInfo( "DownloadMenuItemView onAttachedToWindow");
        // Registration is paired with onDetachedFromWindow so the shared Fetch does not
        // keep notifying a detached view.
        FetchProvider.INSTANCE.getFetch().addListener(fetchListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.logInfo( "DownloadMenuItemView onDetachedFromWindow");
        FetchProvider.INSTANCE.getFetch().removeListener(fetchListener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int right;
        // Compound drawable index 1 is the top drawable. right is the view center plus half the
        // icon width, which is the icon's right edge when centered; for example, width 200 and
        // icon 48 give (200 + 48) / 2 = 124. Without a top icon, the first text line's width is
        // used the same way.
        if (getCompoundDrawables()[1] != null) {
            int iW = getCompoundDrawables()[1].getIntrinsicWidth();
            right = (width + iW) / 2;
        } else {
            int lW = (int) getLayout().getLineWidth(0);
            right = (width + lW) / 2;
        }
        // Top padding is the vertical anchor, and the measured width is the right-hand limit.
        badge.positionBadge(right, getPaddingTop(), width);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.logInfo( "DownloadMenuItemView onWindowFocusChanged");
        updateBadge();
    }

    public static class BadgeDrawable extends GradientDrawable {

        public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        public String text;
        public int size;

        public boolean shown;

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // A radius of half the height turns the shape into a pill, or a circle when width
            // equals height.
            setCornerRadius(getBounds().height() / 2.f);
        }

        public BadgeDrawable(int size, int bgColor) {
            setColor(bgColor);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text is 80% of size, which is 16 for size 20.
            textPaint.setTextSize(size * 0.8f);
            this.size = size;
        }

        /**
         * Centers the badge horizontally on right but keeps it size*0.2 inside max, and centers it
         * vertically on top but never above 0. For example, 20x20 bounds, size 20, right 124 and
         * max 200 give x = min(114, 176) = 114, and top 8 gives y = max(0, -2) = 0.
         */
        public void positionBadge(int right, int top, int max) {
            Rect r = getBounds();
            r.offsetTo(Math.min(right - r.width() / 2, max - r.width() - (int) (size * 0.2f)),
                    Math.max(0, top - r.height() / 2));
            setBounds(r);
        }

        /**
         * Keeps the top-left corner and changes only the width and height.
         */
        public void resizeBadge(int width, int height) {
            Rect r = getBounds();
            int left = r.left;
            int top = r.top;
            setBounds(left, top, left + width, top + height);
            invalidateSelf();
        }

        /**
         * Null or empty text gives a dot 65% of size, which is 13 for 20. Otherwise the width is
         * the text width plus 40% of size, never narrower than size, and the height is size.
         */
        public void setText(String text) {
            this.text = text;
            if (TextUtils.isEmpty(this.text)) {
                int s = (int) (size * 0.65);
                resizeBadge(s, s);
            } else {
                double width = Math.max(textPaint.measureText(this.text) + size * 0.4, size);
                resizeBadge((int) width, size);
            }
        }

        public void setShown(boolean shown) {
            // Invalidates only on a real change.
            if (this.shown != shown) {
                invalidateSelf();
            }
            this.shown = shown;
        }

        @Override
        public void draw(Canvas canvas) {
            // A hidden badge draws nothing, not even its background.
            if (!shown) {
                return;
            }
            super.draw(canvas);
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // descent and ascent are expressed as positive values going downwards. So, the average is
            // removed from the centerY to vertically center the text within the badgeRect
            canvas.drawText(text, getBounds().exactCenterX(),
                    getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2,
                    textPaint);
        }
    }
}
