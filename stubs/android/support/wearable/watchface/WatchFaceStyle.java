/*
 * Stand-in for the Wear watch-face host's WatchFaceStyle (see WatchFaceService): what a face asks of the system UI
 * drawn over it. The stand-in host draws no system UI and only keeps it.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PEEK_MODE_SHORT = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    private final int cardPeekMode;
    private final int backgroundVisibility;
    private final boolean showSystemUiTime;

    WatchFaceStyle(int cardPeekMode, int backgroundVisibility, boolean showSystemUiTime) {
        this.cardPeekMode = cardPeekMode;
        this.backgroundVisibility = backgroundVisibility;
        this.showSystemUiTime = showSystemUiTime;
    }

    public static class Builder {
        private int cardPeekMode;
        private int backgroundVisibility;
        private boolean showSystemUiTime = true;

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int mode) {
            cardPeekMode = mode;
            return this;
        }

        public Builder setBackgroundVisibility(int visibility) {
            backgroundVisibility = visibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean show) {
            showSystemUiTime = show;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(cardPeekMode, backgroundVisibility, showSystemUiTime);
        }
    }
}
