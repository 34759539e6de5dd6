package net.normerel.iq;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/** Host part: Robolectric's SoundPool gives no id for an asset load and never reports it done. */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
	@RealObject SoundPool pool;
	private SoundPool.OnLoadCompleteListener listener;
	int loads;
	boolean released;

	@Implementation
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener l) {
		listener = l;
	}

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		loads++;
		int id = load("asset", priority); // its plays are then kept under this path
		new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(pool, id, 0));
		return id;
	}

	@Implementation
	protected void release() {
		released = true;
	}
}
