/*
 * Stand-in for the Wear watch-face host's CanvasWatchFaceService (see WatchFaceService): invalidate() posts one
 * frame to the main looper, which draws the face's onDraw on the screen's canvas.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable frame = this::draw;

        public void invalidate() {
            handler.removeCallbacks(frame);
            handler.post(frame);
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            super.onDestroy();
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            onDraw(canvas, holder.getSurfaceFrame());
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
