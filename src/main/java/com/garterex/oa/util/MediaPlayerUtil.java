/*
 * Plays local audio files through one MediaPlayer while managing audio focus, screen-off handling
 * and proximity-driven routing. paly requests permanent music focus, prepares the file
 * synchronously and starts it. It then posts a repeating Runnable that reports a cycling 0–2 value
 * to the PlayerInterf every second until removeCallbacks stops it. The proximity listener,
 * registered by reProximitySensor, switches the AudioManager between normal and in-call mode and
 * restarts the clip, and the screen receiver registered in the constructor stops playback when the
 * screen turns off. release frees the player and uReProximitySensor unregisters the sensor and
 * receiver, so a full teardown needs both.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class MediaPlayerUtil implements SensorEventListener {
    /**
     * Shared by playback, focus, sensor and screen callbacks; it is null after release or a failed
     * paly, and the next paly recreates it.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * 播放接口
     */
    private PlayerInterf playerInterf = null;

    /**
     * 必须主线程调用
     */
    private Handler mHandler = null;

    /**
     * Updated by paly only after setDataSource has succeeded.
     */
    private String currentPath = "";

    private Activity activity;

    /**
     * **************************距感监听**************************START
     */
    private SensorManager mSensorManager;
    /**
     * Last proximity reading, compared against the sensor's maximum range.
     */
    private float proximiny = 0f;
    /**
     * Assigned in reProximitySensor before registration, so onSensorChanged, which only runs once
     * registered, sees it set.
     */
    private Sensor sensor;

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the ticker and
     * delayed restarts run there. The screen receiver registered at the end stays registered until
     * uReProximitySensor runs.
     */
    public MediaPlayerUtil(Activity activity) {
        this.activity = activity;
        try {
            // Obtained first because release, paly and every callback use it for mode and focus
            // changes.
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHandler = new Handler();
            mediaPlayer = new MediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();// 停止播放并返回到未初始化的空闲状态（Idle）
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // 注册屏幕状态广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the Activity, so uReProximitySensor must run before the Activity is
        // destroyed to unregister it.
        activity.registerReceiver(mScreenReceiver, mFilter);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Stops the ticker, frees the player and gives up focus, and resets the audio mode to normal
     * so earpiece routing from the sensor does not persist; the sensor and receiver stay
     * registered.
     */
    public void release() {
        try {
            if (mHandler != null)
                mHandler.removeCallbacks(runnable);
            if (mediaPlayer != null) {
                mediaPlayer.reset();// 停止播放并返回到未初始化的空闲状态（Idle）
                mediaPlayer.release();
                mediaPlayer = null;
                // Focus is abandoned only when a player existed.
                audioManager.abandonAudioFocus(afChangeListener);
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without registering on devices that report no proximity sensor, in which case
     * routing never changes.
     */
    public void reProximitySensor() {
        try {
            mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            // 没有距离传感器时不注册
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null) {
                return;
            }
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // 注册距离传感器监听
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws; any exception here discards the
     * existing player and replaces it with a new idle one.
     */
    public void uReProximitySensor() {
        try {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
                mSensorManager = null;
            }
            activity.unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();// 停止播放并返回到未初始化的空闲状态（Idle）
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        try {
            // Readings are ignored unless something is playing, so covering the sensor while
            // paused changes nothing.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            proximiny = event.values[0];
            // A reading at or above the maximum range counts as far away: with a 5.0 range, a
            // reading of 5.0 selects normal mode and 0.0 selects in-call mode. Either way the clip
            // is restarted.
            if (proximiny >= sensor.getMaximumRange()) {// 离开听筒，外放
                audioManager.setMode(AudioManager.MODE_NORMAL);
                rePlay();
            } else { // 放听筒
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                rePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * After 500 ms, and only if still playing, pauses, seeks to 1 ms and starts again, so the clip
     * restarts from the beginning on the newly selected route. Each sensor event posts its own
     * restart.
     */
    public void rePlay() {
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            int position = 1;
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(position);
                            mediaPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * **************************距感监听**************************END
     */
    public void removeCallbacks() {
        // Sends a final onChange(2) to the listener before stopping the ticker, a value the ticker
        // itself can also emit.
        try {
            if (playerInterf != null)
                playerInterf.onChange(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mHandler != null && runnable != null)
                mHandler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放接口
     */
    public interface PlayerInterf {
        /**
         * Receives progress % 3 from the ticker, that is 0, 1 or 2, and 2 from removeCallbacks.
         */
        public void onChange(int progress);

        public void onError();

        public void onStar();

        public void onCompletionListener();
    }

    /**
     * 暂停播放
     */
    private void pause() throws Exception {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * start is called without a state check; an IllegalStateException from a player in the wrong
     * state propagates to the focus listener's catch.
     */
    private void resume() throws Exception {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void stop() throws Exception {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * 请求焦点，请求成功进行响应的播放处理
     *
     * @return
     */
    private boolean requestFocus() {
        // AudioManager.AUDIOFOCUS_GAIN：永久的获取焦点，通常应用在音频的播放中。
        // AudioManager.AUDIOFOCUS_GAIN_TRANSIENT：暂时的获取焦点，通常应用在通话或者相关通讯类的场景中，并且要求通讯的过程中不会有其它的应用或service播放音乐。
        // AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        int temp = audioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // Only a granted request lets paly continue; any other result returns false.
        if (temp == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            return true;
        return false;
    }

    private AudioManager audioManager;
    /**
     * Ticker counter that is never reset between files, so the first tick of a new file can report
     * any of 0, 1 or 2.
     */
    int progress = 0;
    /**
     * Reposts itself every 1000 ms, so counter values 1, 2, 3 send 1, 2, 0. It uses playerInterf,
     * which paly stores before the first post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progress++;
            playerInterf.onChange(progress % 3);
            mHandler.postDelayed(runnable, 1000);
        }
    };

    /**
     * 音频焦点改变监听器
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Other focus changes, such as transient loss with ducking, fall through all branches and
        // are ignored.
        public void onAudioFocusChange(int focusChange) {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // 暂时失去焦点，当其他声音播放的时候，暂停当前音频播放
                    pause();
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // 获取到焦点，继续播放
                    resume();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // 长期失去焦点，注销相关注册
                    audioManager.abandonAudioFocus(afChangeListener);
                    // 停止播放
                    stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 播放音频
     */
    public void paly(String currentPath, final PlayerInterf playerInterf) {
        // Order matters: focus first, then reset to Idle before setDataSource, prepare before
        // start, and the listener is stored before the ticker posts, so its first run 200 ms later
        // has a target.
        try {
            if (!requestFocus()) {
                return;
            }
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();// 停止播放并返回到未初始化的空闲状态（Idle）

            File file = new File(currentPath);
            if (!file.exists())
                return;
            FileInputStream fis = new FileInputStream(file);
            FileDescriptor fd = fis.getFD();
            mediaPlayer.setDataSource(fd);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.currentPath = currentPath;
            // prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
            this.playerInterf = playerInterf;
            playerInterf.onStar();
            // Removing any pending tick first prevents two ticker chains when paly is called while
            // a previous file is still ticking.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 200);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 播放完成后动作
                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            try {
                                removeCallbacks();
                                audioManager.setMode(AudioManager.MODE_NORMAL);
                                // When looping is on, focus is kept.
                                if (!mediaPlayer.isLooping())
                                    audioManager.abandonAudioFocus(afChangeListener);
                                playerInterf.onCompletionListener();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {// 播放出错时动作

                        @Override
                        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                            try {
                                playerInterf.onError();
                                removeCallbacks();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning false makes MediaPlayer also call the completion listener,
                            // which stops the ticker again, resets the mode and calls
                            // onCompletionListener.
                            return false;
                        }
                    }
            );

        } catch (Exception e) {
            // A failure anywhere in the sequence releases the player and stops the ticker, leaving
            // mediaPlayer null until the next paly.
            e.printStackTrace();
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();// 停止播放并返回到未初始化的空闲状态（Idle）
                    mediaPlayer.release();
                    mediaPlayer = null;
                    this.removeCallbacks();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 息屏时停止播放
     */
    BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Screen-on and user-present broadcasts are delivered too but ignored.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                try {
                    removeCallbacks();
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    if (!mediaPlayer.isLooping())
                        audioManager.abandonAudioFocus(afChangeListener);
                    // Stop and reset run only while playing, so a paused player keeps its state.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();// 停止播放并返回到未初始化的空闲状态（Idle）
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


}
