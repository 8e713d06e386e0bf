/*
 * Plays the animated resource R.drawable.pro in a loop with Movie: the constructor decodes it
 * once, and each onDraw draws the frame for the time elapsed since the first draw at the top-left.
 * It then calls invalidate, so the view keeps redrawing for as long as drawing succeeds.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.garterex.rim.sdk.R;

public class ImProgressView extends View{

	private Movie movie;
	
	private long movieStart;
	
	public ImProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			movie = Movie.decodeStream(getResources().openRawResource(R.drawable.pro));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			long now = SystemClock.uptimeMillis();
	        // Zero means not started; the first draw records its time as the loop's origin.
	        if (movieStart == 0) {
	            movieStart = now;
	        }

	        if (movie != null) {

	            // Elapsed time wraps at the movie's length: with a 1000 ms duration, 2500 ms after
	            // the first draw shows the frame at 500 ms.
	            int relTime = (int)((now - movieStart) % movie.duration());
	            movie.setTime(relTime);
	            movie.draw(canvas, 0, 0);
	            this.invalidate();
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDraw(canvas);
	}
}
