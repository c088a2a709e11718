/*
 * Draws a canvas watch face with twelve hour labels on a ring around a large minute number, and an
 * optional date row below the ring. In ambient mode it draws only a large minute near the bottom
 * and the hour in the top-left corner. Each frame first reloads colours, flags and scale from the
 * preferences file that ColorService writes. While the face is visible and not ambient, a handler
 * redraws it once per second, aligned to the second; otherwise the system's time tick drives
 * redraws. A time zone receiver is registered only while the face is visible.
 */
package com.bravalia.justaminute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.view.SurfaceHolder;

import com.bravalia.justaminute.watchface.TypefaceCache;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class JustAMinuteFace extends CanvasWatchFaceService {
	/**
	 * Period of the interactive redraw loop; the handler aligns each tick to a multiple of it.
	 */
	private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS
			.toMillis(1);

	@Override
	public Engine onCreateEngine() {
		return new Engine();
	}

	private class Engine extends CanvasWatchFaceService.Engine {
		static final int MSG_UPDATE_TIME = 0;

		Time mTime;
		Bitmap mBackgroundBitmap;
		Bitmap mBackgroundScaledBitmap;
		boolean mRegisteredTimeZoneReceiver = false;
		boolean mLowBitAmbient;

		/**
		 * Vertical lift applied to the ring, hour labels and centre minute. It is 30 pixels when
		 * the date row is drawn below the ring, and 0 otherwise.
		 */
		private float yMargin = 30;

		private final String[] MONTHABBR = { "JAN", "FEB", "MAR", "APR",
				"MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

		/**
		 * Scratch bounds shared by every text measurement; each measurement overwrites it.
		 */
		private Rect result;
		/**
		 * Height of "12" in textPaint, used as the hour-disc radius and as the unit for the date
		 * row offsets. resetOptions measures it again each frame after rescaling the text.
		 */
		private float textCircleRadius;
		private float halfTextCircleRadius;
		private int textCircleRadiusDate;

		private Paint paint;
		private Paint textPaint;
		private Paint fillPaint;
		private Paint dateTextPaint;
		private Paint minutePaint;
		private Paint glowPaint;

		private float radius;
		private int height;
		private float halfHeight;
		private int width;
		private float halfWidth;

		private boolean isDimmed;
		boolean mMute;
		private int mainTextColor = 0xFF73C1FF;
		private int backgroundColor = 0xFF4C4C2E;
		private boolean showDate = true;
		private boolean vibrateOnHour = false;
		private int nextVibrateHour = -1;
		private boolean twentyFourHourTime = false;
		/**
		 * Set each frame to 0.9 plus the stored scale setting divided by 1000. It multiplies the
		 * ring radius, text sizes and label positions.
		 */
		private float watchfaceScale = 1f;

		/**
		 * An outer blur draws only a halo around the glyph shapes. The larger filter is for the
		 * centre minute; the smaller one is for hour, day and month text.
		 */
		BlurMaskFilter blurMaskFilter = new BlurMaskFilter(12,
				BlurMaskFilter.Blur.OUTER);
		BlurMaskFilter smallBlurMaskFilter = new BlurMaskFilter(6,
				BlurMaskFilter.Blur.OUTER);

		final Handler mUpdateTimeHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case MSG_UPDATE_TIME:
					invalidate();
					// Reschedules only while visible and interactive; otherwise the loop ends here
					// until updateTimer restarts it.
					if (shouldTimerBeRunning()) {
						long timeMs = System.currentTimeMillis();
						// Delay to the next whole second. For example, at 12345 ms the remainder
						// is 345, so the next redraw is queued 655 ms later, at 13000.
						long delayMs = INTERACTIVE_UPDATE_RATE_MS
								- (timeMs % INTERACTIVE_UPDATE_RATE_MS);
						mUpdateTimeHandler.sendEmptyMessageDelayed(
								MSG_UPDATE_TIME, delayMs);
					}
					break;
				}
			}
		};

		final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Switches mTime to the zone carried in the broadcast before reloading the current
				// time.
				mTime.clear(intent.getStringExtra("time-zone"));
				mTime.setToNow();
			}
		};

		public static final String PACKAGE = "com.bravalia.justaminute";
		public static final String MAIN_COLOR = PACKAGE + ".maincolor";
		public static final String BG_COLOR = PACKAGE + ".backgroundcolor";
		public static final String SHOW_DATE = PACKAGE + ".showdate";
		public static final String VIBRATE_ON_HOUR = PACKAGE
				+ ".vibrateonhour";
		public static final String TWENTY_FOUR_HOUR = PACKAGE
				+ ".twentyfourhour";
		public static final String WATCHFACE_SCALE = PACKAGE
				+ ".watchfacescale";

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			// Uses short card peeks and shows the card background only for interruptive cards. It
			// hides the system clock, because the face draws its own time.
			setWatchFaceStyle(new WatchFaceStyle.Builder(JustAMinuteFace.this)
					.setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
					.setBackgroundVisibility(
							WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
					.setShowSystemUiTime(false).build());
			// Paints must exist before the first draw, because resetOptions only adjusts them.
			init();
			mTime = new Time();
			Drawable backgroundDrawable = JustAMinuteFace.this.getResources()
					.getDrawable(R.drawable.bg_black);
			// Unscaled source image; onDraw keeps a copy scaled to the surface size.
			mBackgroundBitmap = ((BitmapDrawable) backgroundDrawable)
					.getBitmap();
		}

		private void init() {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFF4C4C2E);
			paint.setStrokeWidth(10);

			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(0xFF73C1FF);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(38);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTypeface(TypefaceCache.loadTypeface(JustAMinuteFace.this,
					"font/roboto.ttf"));
			textPaint.setAntiAlias(true);

			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);

			result = new Rect();
			textPaint.getTextBounds("12", 0, 2, result);
			textCircleRadius = result.height();
			textPaint.getTextBounds("28", 0, 2, result);
			textCircleRadiusDate = result.height();
			halfTextCircleRadius = textCircleRadius / 2.0f;

			dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dateTextPaint.setColor(0xFF73C1FF);
			dateTextPaint.setStyle(Paint.Style.FILL);
			dateTextPaint.setTextSize(22);
			dateTextPaint.setTextAlign(Paint.Align.CENTER);
			dateTextPaint.setTypeface(TypefaceCache.loadTypeface(JustAMinuteFace.this,
					"font/roboto.ttf"));
			dateTextPaint.setAntiAlias(true);

			minutePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			minutePaint.setColor(0xffffffff);
			minutePaint.setStyle(Paint.Style.FILL);
			minutePaint.setTextSize(130);
			minutePaint.setTextAlign(Paint.Align.CENTER);
			minutePaint.setTypeface(TypefaceCache.loadTypeface(JustAMinuteFace.this,
					"font/robotothin.ttf"));
			minutePaint.setAntiAlias(true);

			glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			glowPaint.setColor(0xFF73C1FF);
			glowPaint.setStyle(Paint.Style.FILL);
			glowPaint.setTextSize(38);
			glowPaint.setTextAlign(Paint.Align.CENTER);
			glowPaint.setTypeface(TypefaceCache.loadTypeface(JustAMinuteFace.this,
					"font/roboto.ttf"));
			glowPaint.setAntiAlias(true);
			// glowPaint is shared by several methods. Each drawing method sets its size and mask
			// filter before use, so these values hold only until the first draw.
			glowPaint.setMaskFilter(blurMaskFilter);
		}

		@Override
		public void onDestroy() {
			// Drops any pending tick so the handler does not invalidate a destroyed engine.
			mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
			super.onDestroy();
		}

		@Override
		public void onPropertiesChanged(Bundle properties) {
			super.onPropertiesChanged(properties);
			// Defaults to false when the property is absent.
			mLowBitAmbient = properties.getBoolean(
					WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, false);
		}

		@Override
		public void onTimeTick() {
			super.onTimeTick();
			// In ambient mode the per-second loop is off, so this per-minute tick is what redraws
			// the face.
			invalidate();
		}

		@Override
		public void onAmbientModeChanged(boolean inAmbientMode) {
			super.onAmbientModeChanged(inAmbientMode);
			isDimmed = inAmbientMode;
			if (isDimmed) {
			} else {
				if (mLowBitAmbient && !inAmbientMode) {
				}
			}
			invalidate();
			// Starts the per-second loop when leaving ambient mode and stops it when entering it.
			updateTimer();
		}

		@Override
		public void onDraw(Canvas canvas, Rect bounds) {
			mTime.setToNow();
			// Reloads the settings first, so every size and colour below reflects the latest
			// stored values.
			resetOptions();

			width = bounds.width();
			height = bounds.height();

			// Rebuilds the scaled copy only on the first draw or when the surface size changes,
			// rather than scaling every frame.
			if (mBackgroundScaledBitmap == null
					|| mBackgroundScaledBitmap.getWidth() != width
					|| mBackgroundScaledBitmap.getHeight() != height) {
				mBackgroundScaledBitmap = Bitmap.createScaledBitmap(
						mBackgroundBitmap, width, height, true);
			}
			canvas.drawBitmap(mBackgroundScaledBitmap, 0, 0, null);

			halfWidth = width / 2.0f;
			halfHeight = height / 2.0f;
			// The unscaled ring radius is a third of the width; for example, a width of 320 gives
			// 106.7, or 112 at scale 1.05.
			radius = width / 3.0f;

			Calendar rightNow = Calendar.getInstance();
			if (isDimmed) {
				yMargin = 30;
				drawBigMinute(canvas, rightNow);
				drawOnlyHour(canvas, rightNow);
			} else {

				if (showDate) {
					yMargin = 30;
					drawDate(canvas, rightNow);
					drawDayLine(canvas, rightNow);
					drawDayCircle(canvas, rightNow);
				} else {
					yMargin = 0;
				}

				// The ring is drawn before the labels, so the hour discs cover it.
				canvas.drawCircle(halfWidth, halfHeight - yMargin, radius
						* watchfaceScale, paint);

				drawHourTimes(canvas, rightNow);
				drawMinute(canvas, rightNow);
			}
		}

		private void resetOptions() {

			SharedPreferences sharedPref = JustAMinuteFace.this
					.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE);

			// These defaults equal the initial field values, so the face looks the same before any
			// setting is stored.
			mainTextColor = sharedPref.getInt(MAIN_COLOR, 0xFF73C1FF);
			textPaint.setColor(mainTextColor);
			dateTextPaint.setColor(mainTextColor);

			backgroundColor = sharedPref.getInt(BG_COLOR, 0xFF4C4C2E);
			paint.setColor(backgroundColor);

			showDate = sharedPref.getBoolean(SHOW_DATE, true);
			vibrateOnHour = sharedPref.getBoolean(VIBRATE_ON_HOUR, false);
			twentyFourHourTime = sharedPref.getBoolean(TWENTY_FOUR_HOUR, false);
			// The default stored 100 gives 1.0. For example, 150 gives 0.9 + 0.15 = 1.05, and 0
			// gives 0.9.
			watchfaceScale = (.900f)
					+ (((float) sharedPref.getInt(WATCHFACE_SCALE, 100)) / 1000f);

			textPaint.setTextSize(38 * watchfaceScale);
			result = new Rect();
			textPaint.getTextBounds("12", 0, 2, result);
			textCircleRadius = result.height();
			textPaint.getTextBounds("28", 0, 2, result);
			textCircleRadiusDate = result.height();
			halfTextCircleRadius = textCircleRadius / 2.0f;

			dateTextPaint.setTextSize(22 * watchfaceScale);
			minutePaint.setTextSize(130 * watchfaceScale);

		}

		@Override
		public void onInterruptionFilterChanged(int interruptionFilter) {
			super.onInterruptionFilterChanged(interruptionFilter);
			boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

			// Redraws only when the mute state actually changes.
			if (mMute != inMuteMode) {
				mMute = inMuteMode;
				invalidate();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			if (visible) {
				registerReceiver();
				// Update time zone in case it changed while we weren't visible.
				mTime.clear(TimeZone.getDefault().getID());
				mTime.setToNow();
			} else {
				// The receiver stays off while hidden; the zone is reloaded on becoming visible
				// again.
				unregisterReceiver();
			}

			updateTimer();
		}

		private void registerReceiver() {
			// The flag keeps register and unregister calls paired; unregistering a receiver that
			// is not registered throws IllegalArgumentException.
			if (mRegisteredTimeZoneReceiver) {
				return;
			}
			mRegisteredTimeZoneReceiver = true;
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
			JustAMinuteFace.this.registerReceiver(mTimeZoneReceiver, filter);
		}

		private void unregisterReceiver() {
			if (!mRegisteredTimeZoneReceiver) {
				return;
			}
			mRegisteredTimeZoneReceiver = false;
			JustAMinuteFace.this.unregisterReceiver(mTimeZoneReceiver);
		}

		private void updateTimer() {
			// Clears any queued tick so at most one stays pending, then sends one at once if the
			// loop should run.
			mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
			if (shouldTimerBeRunning()) {
				mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
			}
		}

		private boolean shouldTimerBeRunning() {
			return isVisible() && !isInAmbientMode();
		}

		private void drawDate(Canvas canvas, Calendar rightNow) {
			// Places the month baseline 2.3 label heights below the ring's bottom edge, just under
			// the day line at 2.0.
			float y = halfHeight - yMargin + radius + textCircleRadius * 2.3f;
			String month = MONTHABBR[rightNow.get(Calendar.MONTH)];

			glowPaint.setTextSize(22.01f * watchfaceScale);
			glowPaint.setMaskFilter(smallBlurMaskFilter);
			// The glow is drawn first and the solid text over it. Centred alignment puts the
			// month's middle at x = 22.
			canvas.drawText(month, 22.0f, y, glowPaint);

			canvas.drawText(month, 22.0f, y, dateTextPaint);
		}

		private void drawDayLine(Canvas canvas, Calendar rightNow) {
			// The line starts right of the month and ends 25 pixels short of the right edge, at
			// the same height as the day disc.
			float startX = 30.0f + textCircleRadius;
			float y = halfHeight - yMargin + radius + textCircleRadius * 2.0f;
			float stopX = width - 25.0f;

			canvas.drawLine(startX, y, stopX, y, paint);
		}

		private void drawDayCircle(Canvas canvas, Calendar rightNow) {
			int daysInMonth = rightNow
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			int day = rightNow.get(Calendar.DAY_OF_MONTH);
			float daySpacing = 0;

			// The span is cut into daysInMonth steps and the day sits at step number day. So day 1
			// is one step right of startX, and the last day of the month lands exactly on stopX.
			float startX = 35.0f + textCircleRadius * 2.0f;
			float stopX = width - 35 - textCircleRadius;
			daySpacing = (stopX - startX)
					/ (float) daysInMonth;
			float x = startX + daySpacing * day;
			float y = halfHeight - yMargin + radius + textCircleRadius * 2.0f;

			// The disc radius is the height of "28" at the current label size.
			canvas.drawCircle(x, y, textCircleRadiusDate, fillPaint);

			// Draw the day number in the circle
			glowPaint.setTextSize(38.01f * watchfaceScale);
			glowPaint.setMaskFilter(smallBlurMaskFilter);
			canvas.drawText(String.valueOf(day), x,
					halfTextCircleRadius + y, glowPaint);

			textPaint.setColor(mainTextColor);
			canvas.drawText(String.valueOf(day), x,
					halfTextCircleRadius + y, textPaint);
		}

		private void drawBigMinute(Canvas canvas, Calendar rightNow) {
			float x = halfWidth;
			// The baseline starts at the bottom edge, moves down by an eighth of the height times
			// scale, then moves back up by 0.4 of the digit height.
			float y = halfHeight * 2.0f;

			minutePaint.setTextSize(canvas.getWidth() * .7f * watchfaceScale);
			y += (canvas.getHeight() * .125f * watchfaceScale);

			int minuteInt = rightNow.get(Calendar.MINUTE);
			
			// Both minute drawers check the hourly vibration, so it works in both layouts;
			// determineIfVibrate limits it to one buzz per hour.
			if (minuteInt == 0)
				determineIfVibrate(rightNow);
			
			String minute = String.valueOf(minuteInt);
			// Pads to two characters, for example 7 becomes "07", because getTextBounds below
			// always reads two.
			if (minuteInt < 10) {
				minute = "0" + minute;
			}

			minutePaint.getTextBounds(minute, 0, 2, result);
			int minuteHeight = result.height();
			canvas.drawText(minute, x, y - minuteHeight * .4f, minutePaint);
		}

		private void drawMinute(Canvas canvas, Calendar rightNow) {
			float x = halfWidth;
			float y = halfHeight - yMargin;

			// Enlarges the shared textPaint for the centre minute, then restores the label size at
			// the end of the method.
			textPaint.setTextSize(canvas.getWidth() * .375f * watchfaceScale);
			textPaint.setColor(mainTextColor);

			int minuteInt = rightNow.get(Calendar.MINUTE);
			
			if (minuteInt == 0)
				determineIfVibrate(rightNow);
			
			String minute = String.valueOf(minuteInt);
			if (minuteInt < 10) {
				minute = "0" + minute;
			}

			textPaint.getTextBounds(minute, 0, 2, result);
			int minuteHeight = result.height();

			glowPaint.setTextSize(canvas.getWidth() * .376f * watchfaceScale);
			glowPaint.setColor(mainTextColor);
			glowPaint.setMaskFilter(blurMaskFilter);
			canvas.drawText(minute, x, minuteHeight / 2.0f + y, glowPaint);
			canvas.drawText(minute, x, minuteHeight / 2.0f + y, textPaint);
			textPaint.setTextSize(38 * watchfaceScale);
		}

		private void determineIfVibrate(Calendar rightNow) {

			if (vibrateOnHour) {
				
				// Determine if now is an hour and vibrate if it is
				int hourInt = rightNow.get(Calendar.HOUR);

				// In interactive mode the face redraws every second during minute 0. Advancing
				// nextVibrateHour makes the later redraws in that minute skip the buzz; any other
				// hour buzzes, so an hour whose minute 0 was never drawn does not stop the next.
				if (nextVibrateHour == -1 || hourInt != (nextVibrateHour + 11) % 12) {
					
					// The watch will vibrate once the hour hits
					final Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					// Buzzes for 500 ms.
					vib.vibrate(500);
					
					// Move to the next hour to check to vibrate
					nextVibrateHour = hourInt + 1;
					
					// Calendar.HOUR runs from 0 to 11
					if (nextVibrateHour == 12)
						nextVibrateHour = 0;
				}
			}
		}

		private void drawOnlyHour(Canvas canvas, Calendar rightNow) {
			int hourInt = rightNow.get(Calendar.HOUR);
			float x = 50.0f;

			// The 12-hour display shows 12 instead of 0. In 24-hour mode, HOUR_OF_DAY then
			// replaces the value, so midnight shows "00".
			if (hourInt == 0) {
				hourInt = 12;
			}

			if (twentyFourHourTime)
				hourInt = rightNow.get(Calendar.HOUR_OF_DAY);

			String hour = String.valueOf(hourInt);
			if (hourInt < 10 && twentyFourHourTime) {
				hour = "0" + hour;
			}

			textPaint.setColor(0xffffffff);
			textPaint.setTextSize(68 * watchfaceScale);
			// Because textPaint is shared, its colour, size and alignment are changed here for the
			// corner hour. Size and alignment are restored afterwards.
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.getTextBounds(hour, 0, hour.length(), result);
			// The baseline is twice the text height from the top, which leaves one text height of
			// margin above the digits.
			float y = result.height() * 2.0f;
			canvas.drawText(hour, x, y, textPaint);
			textPaint.setTextSize(38 * watchfaceScale);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}

		private void drawHourTimes(Canvas canvas, Calendar rightNow) {

			// An angle of -90 degrees puts label 0 at the top. Each step adds 30 degrees clockwise
			// in screen coordinates, so i = 3 is at the right and i = 6 at the bottom.
			int angle = -90;
			float x;
			float y;

			for (int i = 0; i < 12; i++) {
				boolean isHourNow = false;
				// Labels sit on the ring itself, at the same scaled radius. Drawing at y - yMargin
				// lifts them together with the ring.
				x = (float) (((radius * watchfaceScale)
						* Math.cos(angle * Math.PI / 180) + halfWidth));
				y = (float) ((radius * watchfaceScale)
						* Math.sin(angle * Math.PI / 180) + halfHeight);

				int hourInt = i;
				// In 12-hour mode the top label reads 12; in 24-hour mode it stays 0.
				if (i == 0 && !twentyFourHourTime) {
					hourInt = 12;
				}

				int hourIntNow = rightNow.get(Calendar.HOUR);
				// Calendar.HOUR runs from 0 to 11, so the top label (i = 0) is active at both noon
				// and midnight.
				if (hourIntNow == i || (i == 0 && hourIntNow == 12)) {
					// Active hour
					isHourNow = true;
					textPaint.setColor(mainTextColor);
					canvas.drawCircle(x, y - yMargin, textCircleRadius
							* watchfaceScale, fillPaint);
				} else {
					// Inactive hour
					textPaint.setColor(backgroundColor);
					canvas.drawCircle(x, y - yMargin, textCircleRadius
							* watchfaceScale, fillPaint);
				}

				// In 24-hour PM all twelve labels move up by 12; for example, 0 becomes 12 and 3
				// becomes 15. In AM they read 00 to 11.
				if (isTwentyFourTimeAndPm(rightNow)) {
					hourInt += 12;
				}

				String hour = String.valueOf(hourInt);
				if (hourInt < 10 && twentyFourHourTime) {
					hour = "0" + hour;
				}

				if (isHourNow) {
					glowPaint.setTextSize(38.01f * watchfaceScale);
					glowPaint.setMaskFilter(smallBlurMaskFilter);
					// The baseline sits half a label height below the disc centre, which centres
					// the digits vertically in the disc.
					canvas.drawText(hour, x, halfTextCircleRadius
							* watchfaceScale + y - yMargin, glowPaint);
				}

				canvas.drawText(hour, x, halfTextCircleRadius * watchfaceScale
						+ y - yMargin, textPaint);
				angle += 30;
			}
		}

		private boolean isTwentyFourTimeAndPm(Calendar rightNow) {
			// Always false in 12-hour mode, whatever the time of day.
			boolean isPm = false;
			if (twentyFourHourTime) {
				int amPm = rightNow.get(Calendar.AM_PM);
				if (amPm == Calendar.PM)
					isPm = true;
			}

			return isPm;
		}
	}
}
