/*
 * Stand-in for the Wear watch-face host (android.support.wearable.watchface, not served here): WatchFaceService and
 * its Engine as the app's faces call them. attach() plays the watch's part: it makes the face's engine on a square
 * screen held in a bitmap, hands it the device's properties and shows it; setVisible and setAmbientMode play the
 * system's later events.
 */
package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends Service {
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The watch's part: makes the engine on a width x height screen and shows it. */
    public Engine attach(int width, int height) {
        Engine engine = onCreateEngine();
        engine.onCreate(new Screen(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        engine.onPropertiesChanged(new Bundle());
        engine.setVisible(true);
        return engine;
    }

    public abstract class Engine {
        private SurfaceHolder holder;
        private boolean visible;
        private boolean ambient;
        private WatchFaceStyle style;

        public void onCreate(SurfaceHolder holder) {
            this.holder = holder;
        }

        public void onDestroy() {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onVisibilityChanged(boolean visible) {
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
            this.style = style;
        }

        public SurfaceHolder getSurfaceHolder() {
            return holder;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        /** The system shows or hides the face. */
        public void setVisible(boolean visible) {
            if (this.visible != visible) {
                this.visible = visible;
                onVisibilityChanged(visible);
            }
        }

        /** The system enters or leaves ambient mode. */
        public void setAmbientMode(boolean ambient) {
            if (this.ambient != ambient) {
                this.ambient = ambient;
                onAmbientModeChanged(ambient);
            }
        }

        /** What the screen shows now, and how many frames were posted to it. */
        public Bitmap getScreen() {
            return ((Screen) holder).bitmap;
        }

        public int getFramesPosted() {
            return ((Screen) holder).frames;
        }
    }

    /** The watch's screen: a bitmap that each posted canvas has drawn. */
    static class Screen implements SurfaceHolder {
        final Bitmap bitmap;
        int frames;

        Screen(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        @Override public Surface getSurface() { return null; }
        @Override public boolean isCreating() { return false; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
