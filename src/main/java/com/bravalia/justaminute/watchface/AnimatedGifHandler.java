package com.bravalia.justaminute.watchface;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

public class AnimatedGifHandler {

    private boolean loaded = false;
    private int duration = 0,
            scaledWidth = 0,
            scaledHeight = 0;
    private ArrayList<Bitmap> frames = new ArrayList<>();
    private int frameIndex = 0,
                speed = 2;

    public AnimatedGifHandler(Context context, Integer resourceId, int width, int height){

        // On a null id, the handler stays unloaded with no frames.
        if(resourceId == null) {
            Log.e("bravalia.jam","error constructing AnimatedGifHanler, gif resId is null");
            return;
        }

        scaledWidth = width;
        scaledHeight = height;

        try {

            // load animated gif from valid URI
            Uri uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getResources().getResourcePackageName(resourceId))
                    .appendPath(context.getResources().getResourceTypeName(resourceId))
                    .appendPath(context.getResources().getResourceEntryName(resourceId))
                    .build();
            // decodeStream can return null for an unreadable stream. Exceptions from opening it
            // fall to the catch below.
            InputStream stream = context.getContentResolver().openInputStream(uri);
            Movie gif = Movie.decodeStream(stream);
            stream.close();

            if (gif==null)
                loaded = false;
            else
                loaded = decodeFrames(gif);
        }
        catch(Exception e){
            loaded = false;
        }
    }




    private boolean decodeFrames(Movie gif) {
        // returns whether gif decoding succeeded

        // get duration of the gif
        duration = gif.duration();

        // A zero duration gives no frames, and a zero target size would make scaling fail.
        if(duration == 0 || scaledHeight == 0 || scaledWidth == 0) return false;

        // get height & width of the original gif
        final int w = gif.width();
        final int h = gif.height();

        // draw frames of the gif and save them to the array
        try {
            // One frame every 200 ms. A 1000 ms gif gives frames at 0, 200, 400, 600 and 800, so 5
            // frames. A 1100 ms gif gives 6.
            for (int t = 0; t < duration; t += 200) { // Read at 5 fps

                // move gif to time t
                gif.setTime(t);

                // create bitmap
                Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                // draw the frame to the bitmap
                Canvas c = new Canvas(bm);
                gif.draw(c, 1.0f, 1.0f);

                // scale the frame
                Bitmap scaled = Bitmap.createScaledBitmap(bm, scaledWidth, scaledHeight, true);

                // add the scaled bitmap to the array of frames
                frames.add(scaled);
            }

        }
        catch(Exception e){
            return false;
        }

        return true;
    }

    public boolean advance(){
        // Playback lasts speed × frames.size() calls. With speed 2 and 5 frames, this returns true
        // for frameIndex 0 to 9. The next call resets to 0 and returns false. With no frames it
        // always returns false.
        if((frameIndex/speed) < frames.size()) {
            frameIndex++;
            return true;
        }
        else{
            // stop the loop
            frameIndex = 0;
            return false;
        }
    }

    public Bitmap getCurrentFrame(){

        // Past the end, or with no frames, this returns null and rewinds.
        if((frameIndex/speed) < frames.size())
            return frames.get(frameIndex/speed);
        else {
            // make sure the loop stops, in case getCurrentFrame is called again
            rewind();
            return null;
        }
    }

    public boolean isLoaded(){
        return loaded;
    }

    public void rewind(){
        frameIndex = 0;
    }

    public void setSpeed(int speed){
        // Values of zero or below are ignored, which keeps the divisions by speed safe.
        if(speed > 0) this.speed = speed;
    }
}
