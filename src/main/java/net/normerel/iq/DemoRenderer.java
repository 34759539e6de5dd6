/*
 * Connects GLSurfaceView's render callbacks to a native game engine and gives that engine a Java
 * side for sound and screen switches. onSurfaceCreated runs doInit, which rebuilds the SoundPool
 * and MediaPlayer, finds the APK path and calls native init. After that, every frame calls draw,
 * plus tick when more than 25 ms have passed since the last tick. doKill clears initRun, which
 * stops native ticks until the next doInit. facebook, store and greystripe record a screen code
 * and data for the view to read back, and play sends names starting with Music to the looping
 * MediaPlayer and all other names to the SoundPool.
 */
package net.normerel.iq;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DemoRenderer implements GLSurfaceView.Renderer {
	public  native void init(int reset, int numLives, int h, int w, int paddingBottom, String apkFilePath);
	public static native void draw();
	public static native void tick();
	public static native void SetTouchPos(int mx, int my, int pID);
	public static native void ResetTouchPos(int pID);
	public static native void ClearTouch(int pID);
	public static native void SetNewTouch(int pID);
	public static native void kill();
	public static native void setStartingLives(int i);
	public static native void setTurnips(int i);
	private static final int GREYSTRIPEDELAY = 120;
	int count = 1;
	/**
	 * greystripe overwrites this, and doInit sets it back to 1, so a returned 0 affects only the
	 * next reset.
	 */
	int initReturnValue = 1;
	public int isExtraLife = 0;
	Context ctx;
	Date lastAd;
	int w, h, paddingBottom,numLives;
	public SoundPool soundPool;
	private HashMap<String, Integer> soundPoolMap;
	MediaPlayer mp;
	/**
	 * Gates doTick and doKill; it is set only after native init has been called.
	 */
	boolean initRun = false;
	/**
	 * Starts at 0, so the first frame after init always ticks.
	 */
	long lastTick = 0L;
	public int screen=0; //0=gameplay,1=moregames, 4=tapjoy 3=greystripe, 5=turnip store, 2=facebook
	public String facebook_message = "";

	public DemoRenderer(int nl, int wd, int hd, int pb, Context c) {

		ctx = c;
		w = wd;
		h = hd;
		paddingBottom = pb;
		numLives=nl;

		lastAd = new Date();
		// Set to time 0, the start of the epoch, instead of the construction time.
		lastAd.setTime(0);
	}

	public void onDrawFrame(GL10 gl) {
		
		// Example: with lastTick 1000, a frame at 1020 gives 20 and only draws, while a frame at
		// 1030 gives 30 and ticks first.
		long deltat = System.currentTimeMillis() - lastTick;
		if (deltat>25){
		doTick();
		
		}
		draw();
	}

	public void doTick(){
		if (initRun){
			tick();
			lastTick = System.currentTimeMillis();
			}
	}
	
	public void doKill() {
	   if (initRun){   
		Log.e("DemoRenderer", "About to Kill the openGL");
                // Cleared before kill, so a second doKill or a later tick skips native calls until
                // doInit runs again.
                initRun = false;
		kill();
	   }
	}

	/**
	 * Surface size changes are ignored; native init gets the sizes given to the constructor.
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h) {

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.e("DemoRenderer", "onSurfaceCreated  (or recreated)---------");
		doInit(0);
		
	}
	public void doInit(int reset) {
		Log.e("DemoRenderer", "doInit started----------");
		// Each init releases the last pool and player and builds a new pool, name map and player,
		// so every sound is loaded again on first use.
		if (soundPool != null) soundPool.release();
		if (mp != null) mp.release();
		// At most 7 sound effects play at the same time.
		soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 100); 
		
		soundPoolMap = new HashMap<String, Integer>(40);
		mp = new MediaPlayer();
		
		soundPool.setOnLoadCompleteListener(new LoadCompleteCallback());
		
		PackageManager manager = ctx.getPackageManager();
		ApplicationInfo info = null;
		try {
			// The package's sourceDir is the APK path that native init receives; if the lookup
			// fails, the whole init stops with a RuntimeException.
			info = manager.getApplicationInfo("net.normerel.iq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		String apkFilePath = info.sourceDir;
		// Example: after greystripe(0), onRestart's doInit(1) calls native init with reset 0
		// instead of 1.
		if (reset==1 && initReturnValue==0)          reset=0;
		
             init(reset,numLives,h, w, paddingBottom,apkFilePath);
		initRun = true;
		initReturnValue = 1;
		isExtraLife=0;
	}



	public String callback() {
		Log.i("HIALL", "Callback got called from C NDK");
		return "OK";
	}

	/**
	 * Returns a new set of every key whose value equals the given one, or an empty set when none
	 * match.
	 */
	public static <T, E> Set<T> getKeysByValue(Map<T, E> map, E value) {
		Set<T> keys = new HashSet<T>();
		for (Map.Entry<T, E> entry : map.entrySet()) {
			if (entry.getValue().equals(value)) {
				keys.add(entry.getKey());
			}
		}
		return keys;
	}

	public void facebook(String m) {
		Log.i("facebook", "facebook got called from C NDK  ");
		facebook_message = m;
		screen = 2;

	}

	public void greystripe(int ret) {
		Log.i("greystripe", "greystripe got called from C NDK.  Going to screen 3. ret ="+ret);
		screen = 3;
		// Read by the next doInit(1), where 0 turns the reset into 0.
		initReturnValue=ret;

	}

	public void tapjoy() {
		Log.i("tapjoy", "tapjoy got called from C NDK.  Going to screen 4  ");
		screen = 4;



	}
	public void store(int ret) {
		Log.i("store", "store got called from C NDK.  Going to screen 5  ");
		screen = 5;
		// Read back by the view through getIsExtraLife; doInit sets it to 0.
		isExtraLife = ret;
	}


	public void moregames() {
		Log.i("moregames", "moregames got called from C NDK  ");
		screen = 1;
	}

	public void poolplay(int rid) {
		String filename = "";
		int loop = 0;
		// The scan only finds a name for the log; if several names share the id, the last one seen
		// wins.
		for (Map.Entry<String, Integer> entry : soundPoolMap.entrySet()) {
			if (  entry.getValue().equals( rid ) ) {
				filename = entry.getKey();
			}
		}
		Log.i("poolplay", "----------playing filename ---"+filename);
		// Full volume on both channels, priority 1, loop 0 for a single play, and normal rate 1.
		soundPool.play(rid, 1, 1, 1, loop, 1f);
	}

	public void play(String filename) {
		if (filename.startsWith("Music")) { //stream music
			Log.i("DemoRenderer", "MUSIC got called from C NDK file "+ filename);
			// reset returns the player to its idle state, so a new data source can be set while
			// another track is playing.
			mp.reset();
			try {
				AssetFileDescriptor afd = ctx.getAssets().openFd(filename);
				// Offset and length select the asset inside the APK, so the descriptor can be
				// closed right after this call.
				mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				afd.close();
				mp.prepare();
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The listener turns on looping and starts playback inside its onPrepared callback;
			// any IllegalStateException there is logged.
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					try {
						Log.i("play", "mp.setOnPreparedListener started (java)");
						mp.setLooping(true);
						Log.i("play", "mp.setOnPreparedListener mp.setLooping was called");
						mp.start();
						Log.i("play", "mp.setOnPreparedListener mp.start was called");
					} catch (IllegalStateException e) {
						Log.e("play", "mp.setOnPreparedListener");
						e.printStackTrace();
					}
				}
			});


		}

		else { //sound effects
			try {
				Log.i("DemoRenderer", "POOL got called from C NDK file "+ filename);

				int soundId = 0;
				if(soundPoolMap.containsKey(filename) ) { //if already loaded
					soundId = soundPoolMap.get(filename);
				}
			
				// soundId stays 0 for names never loaded, and that selects the load branch.
				if (soundId>0){
					poolplay(soundId);
				}
				else
				{
					// played from the load-complete callback once loading finishes
					AssetFileDescriptor afd = ctx.getAssets().openFd(filename);
					int loadedId = soundPool.load(afd, 1);
					afd.close();
					// The id is stored right away, so the next request for this name takes the
					// direct play branch.
					soundPoolMap.put(filename, loadedId);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	public void stopfromc() {
		Log.d("DemoRenderer", "stopfromc got called from C NDK");

	}
	public void stopMusic() {
		try {
			// The null check and the catch let these controls run before doInit or in the wrong
			// player state without crashing.
			if (mp!=null) mp.stop(); 
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
	public void pauseMusic() {
		try {
			if (mp!=null) mp.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
	public void startMusic() {
		try {
			if (mp!=null) mp.start(); 
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
	

	public void fadein() {
		Log.d("DemoRenderer", "fadein got called from C NDK");
		try {
			// Full volume on both channels; any exception is only logged.
			mp.setVolume(1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fadeout() {
		Log.i("DemoRenderer", "fadeout got called from C NDK");
		// Mutes both channels without stopping playback.
		mp.setVolume(0, 0);

	}

	private final class LoadCompleteCallback implements SoundPool.OnLoadCompleteListener {
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			// Plays each sample as soon as its load finishes, whatever the status value.
			poolplay(sampleId);
		}
	}
}
