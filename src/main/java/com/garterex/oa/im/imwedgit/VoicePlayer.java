/*
 * Plays a queue of voice-message files one after another, with a short notification sound from the
 * app assets before the first and after the last, and reports the start and stop of each message
 * to listeners registered by message id. startPlay plays the sound first, and each MediaPlayer
 * completion then drives onCompletion, which steps through the id list. A bright wake lock is held
 * from startPlay until the queue ends or stopPlay runs. Turning the screen off or permanently
 * losing audio focus stops playback. One MediaPlayer is reused for every clip and is freed only by
 * destroy.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.util.LogUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicePlayer implements MediaPlayer.OnCompletionListener, SensorEventListener, AudioManager.OnAudioFocusChangeListener

{
	public static final int EVENT_START_PLAY = 0;
	public static final int EVENT_STOP_PLAY = 1;
	private Activity activity;
	private MediaPlayer mediaPlayer = null;
	private SensorManager sensorManager;
	private AudioManager audioManager;
	private Sensor distanceSensor;
	private PowerManager.WakeLock wakeLock;
	private List<String> messageIds;
	/**
	 * Index into messageIds of the clip now playing; -1 means no message clip is active. While it
	 * is -1, stopPlayInternal fires no STOP event.
	 */
	private int currentPlayIndex = -1;
	/**
	 * True while the opening notification sound plays, so the next completion starts the list at
	 * index 0 instead of advancing.
	 */
	private boolean playingFirst = false;

	BroadcastReceiver screenReceivers = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only screen-off acts, even though screen-on and user-present are also registered.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			{
				// 屏幕锁定
				 stopPlay();
			}
		}
	};

	/**
	 * Listeners keyed by message id. Every access locks on this map.
	 */
	private Map<String, List<PlayEventListener>> listeners = new HashMap<String, List<PlayEventListener>>();

	public VoicePlayer(Activity activity)
	{
		this.activity = activity;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		audioManager = (AudioManager) activity.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(android.content.Context.SENSOR_SERVICE);
		distanceSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Stays registered until destroy, so mode switching in onSensorChanged can happen whenever
		// a clip is playing.
		sensorManager.registerListener(this, distanceSensor, SensorManager.SENSOR_DELAY_NORMAL);
		IntentFilter filters = new IntentFilter();
		filters.addAction(Intent.ACTION_SCREEN_ON);
		filters.addAction(Intent.ACTION_SCREEN_OFF);
		filters.addAction(Intent.ACTION_USER_PRESENT);
		activity.getApplicationContext().registerReceiver(screenReceivers, filters);
	}

	public void startPlay(List<String> messageIds) throws Exception
	{
		PowerManager powerManager = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
		if (wakeLock != null)
		{
			wakeLock.release();
		}
		// The previous lock is released first, so calling startPlay again does not stack locks.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VOICE");
		wakeLock.acquire();
		// Clears any running queue and fires its STOP event before the new ids replace it.
		stopPlayInternal();
		this.messageIds = messageIds;
		playingFirst = true;
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		try{
		    playNotifyVoice();
		}catch(IOException e){
		    e.printStackTrace();
		    // Without the opening sound there is nothing to complete, so the list is started
		    // directly.
		    playingFirst = false;
		    startPlayInternal();
		}
		
	}

	private void playNotifyVoice() throws IOException
	{
	    AssetFileDescriptor afd = activity.getApplicationContext().getAssets().openFd("record_finish.mp3");
	    FileDescriptor descriptor = afd.getFileDescriptor();
	    mediaPlayer.reset();
	    // the asset lives inside the APK, so only its own range of the descriptor is played
	    mediaPlayer.setDataSource(descriptor, afd.getStartOffset(), afd.getLength());
	    mediaPlayer.prepare();
	    mediaPlayer.start();
	}
	
	/**
	 * Also reachable from the screen-off receiver and from audio focus loss.
	 */
	public void stopPlay()
	{
		if (wakeLock != null)
		{
			wakeLock.release();
		}
		wakeLock = null;
		stopPlayInternal();
	}

	/**
	 * The finally block resets the audio mode and abandons focus even if releasing or
	 * unregistering throws.
	 */
	public void destroy()
	{

		try
		{
			stopPlay();
			mediaPlayer.release();
			sensorManager.unregisterListener(this);
			activity.getApplicationContext().unregisterReceiver(screenReceivers);
		}
		finally
		{
			if (audioManager != null)
			{
				if (audioManager.getMode() != AudioManager.MODE_NORMAL)
				{
					audioManager.setMode(AudioManager.MODE_NORMAL);
					Log.d("RIM_log", "切换为正常模式");
				}
			}
			audioManager.abandonAudioFocus(this);
		}
	}

	/**
	 * Does nothing on a null or empty list, so no event fires and the wake lock stays held.
	 */
	private void startPlayInternal()
	{
		if (messageIds == null || messageIds.isEmpty())
			return;
		currentPlayIndex = 0;
		playCurrent();
	}

	/**
	 * A clip plays only if its record is outgoing or its status is one of the two send-success
	 * values. Any other record ends the whole queue in the else branch.
	 */
	private void playCurrent()
	{
		FileTransferService fileTransferService = FileTransferService.newFileTransferService(activity.getApplicationContext());
		PendTransferFile pendTransferFile = fileTransferService.getPendTransferFile(messageIds.get(currentPlayIndex));
		if (pendTransferFile.getWay().equals(FileTransferInfo.FileTransferWay.Outgoing)
				|| pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.name())
				|| pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.name()))
		{
			File txf = new File(pendTransferFile.getFilePath());
			//判断文件大小
			if(txf.length()<10){
				if (pendTransferFile.getWay().equals(FileTransferInfo.FileTransferWay.Incoming))
				{
					MessageService messageService = MessageService.newMessageService(activity.getApplicationContext());
					Message message = messageService.getRawMessage(messageIds.get(currentPlayIndex));
					// The attribute is written back only when it is not already 1, which avoids a
					// save on replays.
					Integer flag = message.getIntAttribute(110);
					if (null == flag || flag.intValue() != 1)
					{
						message.setIntAttribute(110, 1);
						messageService.saveRawMessage(message);
					}
				}
				// 文件无效时直接跳到下一条
				skipCurrent();
				return;
			}
			try
			{
				mediaPlayer.reset();
				mediaPlayer.setDataSource(txf.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();

				if (pendTransferFile.getWay().equals(FileTransferInfo.FileTransferWay.Incoming))
				{
					MessageService messageService = MessageService.newMessageService(activity.getApplicationContext());
					Message message = messageService.getRawMessage(messageIds.get(currentPlayIndex));
					Integer flag = message.getIntAttribute(110);
					if (null == flag || flag.intValue() != 1)
					{
						message.setIntAttribute(110, 1);
						messageService.saveRawMessage(message);
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				skipCurrent();
				return;
			}
			// Reached only when the file was prepared and started; an IOException returns above.
			fireEvent(messageIds.get(currentPlayIndex), EVENT_START_PLAY);
		}
		else
		{
			// Playback stops at the first message not yet available, and later ids in the list are
			// not tried.
			currentPlayIndex = -1;
			stopPlayInternal();
			if (wakeLock != null)
			{
				wakeLock.release();
			}
			wakeLock = null;
			try{
			    playNotifyVoice();
			}catch(IOException e){
			    e.printStackTrace();
			}
		}
	}

	/** Fires START for the current entry and goes on to the next one, as a finished play would. */
	private void skipCurrent()
	{
		this.fireEvent(messageIds.get(currentPlayIndex), VoicePlayer.EVENT_START_PLAY);
		// onCompletion is posted rather than called directly, so the index advances on the UI
		// thread after this playCurrent call returns. For example, with three ids and id 1
		// invalid, listeners see START then STOP for id 1, and then id 2 plays.
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				onCompletion(mediaPlayer);
			}
		});
	}

	/**
	 * Any exception is logged and swallowed, so the fields after the failing step may keep their
	 * old values.
	 */
	private void stopPlayInternal()
	{
		try
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			if (currentPlayIndex != -1)
				fireEvent(messageIds.get(currentPlayIndex), EVENT_STOP_PLAY);
			currentPlayIndex = -1;
			messageIds = null;
			audioManager.abandonAudioFocus(this);
		}
		catch (Exception e)
		{
			LogUtil.print(e);
		}
	}

	public void addPlayEventListener(String messageId, PlayEventListener listener)
	{
		synchronized (listeners)
		{
			List<PlayEventListener> playEventListeners = listeners.get(messageId);
			if (playEventListeners == null)
			{
				playEventListeners = new ArrayList<PlayEventListener>();
				listeners.put(messageId, playEventListeners);
			}
			playEventListeners.add(listener);
			// A listener added while its message is already playing gets START immediately, so a
			// view bound mid-play can show that state.
			if (messageIds != null && currentPlayIndex != -1 && currentPlayIndex < messageIds.size())
			{
				if (messageId.equals(messageIds.get(currentPlayIndex)))
				{
					listener.onPlayEvent(messageId, EVENT_START_PLAY);
				}
			}
		}
	}

	public void removePlayEventListener(String messageId, PlayEventListener listener)
	{
		synchronized (listeners)
		{
			List<PlayEventListener> playEventListeners = listeners.get(messageId);
			if (playEventListeners != null)
			{
				playEventListeners.remove(listener);
				// Empty lists are removed so the map does not keep ids with no listeners.
				if (playEventListeners.size() == 0)
					listeners.remove(messageId);
			}
		}
	}

    /**
     * Listeners run synchronously on the caller's thread while the map lock is held.
     */
    private void fireEvent(String messageId, int event)
	{
		synchronized (listeners)
		{
			List<PlayEventListener> playEventListeners = listeners.get(messageId);
			if (playEventListeners != null)
			{
				for (PlayEventListener eventListener : playEventListeners)
				{
					eventListener.onPlayEvent(messageId, event);
				}
			}
		}
	}

	public interface PlayEventListener
	{
		public void onPlayEvent(String messageId, int event);
	}

    @Override
	public void onCompletion(MediaPlayer mp)
	{
		// stopPlayInternal nulls messageIds, so when the closing notification sound completes this
		// returns and the queue ends.
		if (messageIds == null)
			return;
		if (playingFirst)
		{
			playingFirst = false;
			startPlayInternal();
			
		}
		else if (currentPlayIndex == messageIds.size() - 1)
		{
			stopPlayInternal();
			try{
			    playNotifyVoice();
			}catch(IOException e){
			    e.printStackTrace();
			}
			if (wakeLock != null)
			{
				wakeLock.release();
			}
			wakeLock = null;
		}
		else
		{
			fireEvent(messageIds.get(currentPlayIndex), EVENT_STOP_PLAY);
			currentPlayIndex++;
			playCurrent();
		}
	}

    @Override
	public void onSensorChanged(SensorEvent event)
	{
		float distance = event.values[0];
		try{
		    // A reading equal to the sensor's maximum range counts as far from the ear. Any
		    // smaller value counts as near.
		    if (distance == distanceSensor.getMaximumRange())
	        {
	            // 远离听筒：切回扬声器，并从头重新播放
	            if (audioManager.getMode() != AudioManager.MODE_NORMAL)
	            {
	                audioManager.setMode(AudioManager.MODE_NORMAL);
	                Log.d("RIM_log", "切换为正常模式");
	                if (mediaPlayer.isPlaying())
	                {
	                    mediaPlayer.pause();
	                    // The clip is rewound to position 1 ms before resuming, so the switch
	                    // replays it almost from the start.
	                    mediaPlayer.seekTo(1);
	                    mediaPlayer.start();
	                }
	            }

	        }
	        else
	        {
	            // 贴近听筒：切换为听筒模式，并从头重新播放
	            if (audioManager.getMode() != AudioManager.MODE_IN_CALL)
	            {

	                // Earpiece mode is entered only while something is playing. Being near with
	                // nothing playing leaves the mode unchanged.
	                if (mediaPlayer.isPlaying())
	                {
	                    mediaPlayer.pause();
	                    mediaPlayer.seekTo(1);
	                    audioManager.setMode(AudioManager.MODE_IN_CALL);
	                    Log.d("RIM_log", "切换为听筒模式");
	                    mediaPlayer.start();
	                }
	            }
	        }
		}catch(Exception e){
		    LogUtil.print(e);
		}
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		// Only permanent focus loss stops playback. Transient losses are ignored.
		switch (focusChange)
		{
			case AudioManager.AUDIOFOCUS_LOSS:
				this.stopPlay();
				break;
			default:
				break;
		}
	}
}
