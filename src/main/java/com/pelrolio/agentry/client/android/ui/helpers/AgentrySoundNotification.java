/*
 * Plays a notification sound or a short vibration, repeated a given number of times at an interval
 * given in seconds. play stops any earlier run, stores the count, interval and flags, then calls
 * doPlay, which plays once and hands over to scheduleNext; that either queues the next doPlay on a
 * Timer or cancels the timer once the count is used up. When a sound finishes, soundComplete
 * releases the media player unless another play is pending, and vibrates if vibration was also
 * asked for. doPlay, soundComplete, stop and each timer task hold the instance lock, because the
 * caller's thread, timer threads and the completion callback share the player, timer and pending
 * flag.
 */
package com.pelrolio.agentry.client.android.ui.helpers;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class plays notification sounds and vibrations, optionally repeated at an interval.
 *
 */
public class AgentrySoundNotification
{
    static final String TAG = "AgentryAndroidClient.Sound";
    static final Boolean LOG = false;
    
    private static final int DEFAULT_SOUND_FILE = R.raw.notification;
    private static final int VIBRATE_TIME_MS = 500;  
    
    private MediaPlayer _mediaPlayer;
    private Vibrator _vibrate;
    private int _soundResId;
    int _countLeft;
    private int _interval;
    private boolean _doSound, _doVibrate;
    private boolean _soundPending;
    
    private Timer _timer;
    
    public AgentrySoundNotification()
    {
        this(AgentrySoundNotification.DEFAULT_SOUND_FILE);
    }
    
    public AgentrySoundNotification(int sound)
    {
        _soundResId = sound;        
    }
    
    void doPlay()
    {
        synchronized(this)
        {
            _soundPending = false;
            // With sound on, the vibration is not done here but from soundComplete, after the
            // sound ends.
            if (_doSound) {
                doPlaySound();
            }
            else if (_doVibrate) {
                doPlayVibrate();
            }

            scheduleNext();
        }
    }
    
    void doPlaySound()
    {
        // The application serves as the context, so a sound plays with no activity in front.
        Context context = AgentryAndroidClient.getInstance();

        if (_mediaPlayer == null)
        {
            _mediaPlayer = MediaPlayer.create(context, _soundResId);
            if (_mediaPlayer != null) {
                _mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        soundComplete(); }});
            }
        }
        
        if (_mediaPlayer != null)     
        {
            try {
                if (LOG) Log.i(TAG, "Sound playing");
                _mediaPlayer.start();
            }
            catch (Exception ex) {
                if (ex != null && ex.getMessage() != null)
                    Log.e(TAG, ex.getMessage());
                else
                    Log.e(TAG, "Unable to play sound file");
                // A player that failed to start is discarded, so the next doPlay tries to create a
                // fresh one.
                _mediaPlayer.reset();
                _mediaPlayer.release();
                _mediaPlayer = null;
            }
        }
        else
            Log.e(TAG, "Unable to create MEDIA PLAYER");
    }

    void doPlayVibrate() {
        Context context = AgentryAndroidClient.getInstance();
        if (_vibrate == null)
            _vibrate = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for VIBRATE_TIME_MS, 500 milliseconds.
        _vibrate.vibrate(VIBRATE_TIME_MS);
    }
    
    public void play(int count, int interval, boolean doSound, boolean doVibrate)
    {
        // Stopping first cancels and clears the old timer, so any of its tasks that still run see
        // a different timer and return without playing.
        stop();
        
        _countLeft = count;
        _interval = interval;
        _doSound = doSound;
        _doVibrate = doVibrate;
        doPlay(); 
    }
    
    public void playSound()
    {
        // A count of 0 still plays once, because scheduleNext only repeats while the decremented
        // count stays above 0.
        play (0, 0, true, false);
    }
    
    void scheduleNext()
    {
        // The count covers the play just made: with count 3, the decrements give 2 and 1, which
        // schedule two more plays, then 0, which cancels the timer, so 3 plays in all.
        if (--_countLeft > 0 && _interval > 0)
        {
            if (_timer == null)
                _timer = new Timer();
            
            final Timer timer = _timer;
            _timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized(AgentrySoundNotification.this)
                    {
                        // A run that began before stop or a new play must not play again.
                        if (_timer != timer)
                            return;
                        if (LOG) Log.i(AgentrySoundNotification.TAG, "Playing notification sounds and vibrations (" + _countLeft + " more to come)."); 
                        doPlay();
                    }
                }}, _interval * 1000);
            
            synchronized(this)
            {
                // Marks a coming play, so soundComplete keeps the media player for reuse instead
                // of releasing it.
                _soundPending = true;
            }
        }
        else if (_timer != null)
        {
            _timer.cancel();
            _timer = null;
        }
    }
    
    void soundComplete()
    {
        synchronized(this)
        {
            // With no play pending, the player is released; a later doPlay creates a new one.
            if (!_soundPending) {
                if (LOG) 
                    Log.i(TAG, "Sound release");
                _mediaPlayer.reset();
                _mediaPlayer.release();
                _mediaPlayer = null;
            }
            if (_doVibrate)
                doPlayVibrate();
            
            // previously scheduled items will handle calling this method again.
        }
    }
    
    public void stop()
    {
        synchronized(this)
        {
            if (LOG) Log.i(TAG, "STOP");
            if (_mediaPlayer != null) {
                try { _mediaPlayer.stop(); }
                catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e(TAG, e.getMessage());
                    else
                        Log.e(TAG, "Unable to stop sound file");
                }
                _mediaPlayer.release();
                _mediaPlayer = null;
            }
            
            if (_vibrate != null)
                _vibrate.cancel();
            
            if (_timer != null) {
                _timer.cancel();
                _timer = null;
            }
            
            _soundPending = false;
        }
    }
}
