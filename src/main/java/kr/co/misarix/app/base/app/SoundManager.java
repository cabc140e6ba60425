/*
 * Plays short notification-style sound effects from resources through one shared SoundPool held by
 * a singleton. initialize must run before play, because play reads the context and pool that
 * initialize sets up. The first play of a resource only starts loading it, and the load listener
 * plays the sample once loading completes. Later plays of the same resource reuse the stored
 * sample id and play at once.
 */
package kr.co.misarix.app.base.app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    private static SoundManager sInstance;

    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object.
     */
    public static SoundManager getInstance() {
        if (sInstance == null) {
            sInstance = new SoundManager();
        }
        return sInstance;
    }

    private Context mContext;
    private SoundPool mSoundPool;
    private Map<Integer, Integer> mSoundMap;

    private SoundManager() {
    }

    public void initialize(Context context) {
        this.mContext = context;
        initSoundPool();
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        // Releasing first drops any earlier pool, and the map is rebuilt because sample ids only
        // mean something to the pool that loaded them.
        release();

        mSoundMap = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            // At most three sounds play at the same time; starting a fourth makes the pool stop
            // one of the running streams.
            mSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(3).build();
        } else {
            mSoundPool = new SoundPool(3, AudioManager.STREAM_NOTIFICATION, 0);
        }

        // a freshly loaded sound is played as soon as loading completes
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playSound(sampleId);
            }
        });
    }

    private void playSound(int sampleId) {
        // Plays at full volume on both channels, priority 0, no looping (0) and normal rate 1.0.
        if (mSoundPool != null) mSoundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public void play(int resourceId) {
        if (mSoundMap.containsKey(resourceId)) {
            playSound(mSoundMap.get(resourceId));
        } else {
            // Stores the id returned by load right away; this call plays nothing itself, and the
            // load listener plays the sample when loading completes.
            mSoundMap.put(resourceId, mSoundPool.load(mContext, resourceId, 1));
        }
    }
}
