/*
 * Plays short sound resources through a SoundPool held by each instance. play() loads a resource
 * and starts it from the load-complete callback, because a sample cannot play before it has
 * loaded. stop() stops a stream and releases the pool. The loop count chosen at construction
 * applies to every play.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class SoundPoolUtil {
	
	private SoundPool soundPool;
	
	/**
	 * Passed as the loop argument of SoundPool.play: 0 plays once, -1 repeats until stopped, and n
	 * repeats n extra times.
	 */
	private int loop=0;
	
	public SoundPoolUtil(){
		try{
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public SoundPoolUtil(int loop){
		try{
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
			this.loop=loop;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void play(Activity activity,int fileNum){
		try{
			 // Reached only if the constructor failed to create the pool. This fallback uses the
			 // music stream instead of the system stream.
			 if(soundPool==null){
				 soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			 }
			final int hitOkSfx = soundPool.load(activity, fileNum, 1);
	        //registering OnLoadCompleteListener
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
	            public void onLoadComplete(SoundPool soundPool,
	                    int sampleId, int status) {
	            	try{
	            		Log.d("Zuo", "onLoadComplete"+loop);
	            		soundPool.play(hitOkSfx, (float)0.8, (float)0.8, 0, loop, 1);
	            	}catch(Exception e){
	            		e.printStackTrace();
	            	}
	                
	            
	            }
			});
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	
	/**
	 * sourceID is a stream id as returned by SoundPool.play, not a sample id from load.
	 */
	public void stop(int sourceID){
		
		try{
			
			if(soundPool!=null){
				soundPool.stop(sourceID);
				soundPool.release();
				Log.d("Zuo", "stop");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(soundPool!=null){
					soundPool.release();
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	
	
	
}
