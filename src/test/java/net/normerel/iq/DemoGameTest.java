/*
 * Checks the game view, the renderer and GL2JNILib under Robolectric, reading what reached native
 * code from Native.log(). Each test builds a fresh DemoActivity in start() and drives the renderer
 * directly, because no GL thread runs here. Music and sound checks rely on ShadowAssetSoundPool
 * posting its load completion to the main looper, so tests idle that looper before asserting.
 */
package net.normerel.iq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The jobs of the game view and renderer, with the native side read from the stand-in's log. */
@RunWith(RobolectricTestRunner.class)
public class DemoGameTest {
	ActivityController<DemoActivity> controller;
	DemoGLSurfaceView view;
	DemoRenderer renderer;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the view and renderer
		// already exist.
		controller = Robolectric.buildActivity(DemoActivity.class).setup();
		view = controller.get().mGLView;
		renderer = view.mRenderer;
		// Every data source gets empty media info, so the renderer's MediaPlayer can be prepared
		// instead of failing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo());
	}

	@Test
	public void touchesMapIntoGameSpace() {
		// A second view, 480x854 with 50 as its fifth argument, is used so the touch mapping can
		// be checked with known numbers.
		DemoGLSurfaceView v = new DemoGLSurfaceView(3, 480, 854, 0, 50, controller.get());
		assertTrue(v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 402, 0)));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 480, 0, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 480, 0, 0));
		PointerCoords[] two = {new PointerCoords(), new PointerCoords()};
		int index1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | index1, 2,
				new int[] {0, 1}, two, 0, 1, 1, 0, 0, 0, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | index1, 2,
				new int[] {0, 1}, two, 0, 1, 1, 0, 0, 0, 0));
		// The expected values show x scaled by 320/480 (240 to 160, 480 to 320) and y = 0 landing
		// at 480. Both the down and up events of pointer 1 are expected to log ClearTouch for
		// pointer 1.
		assertEquals("SetTouchPos mx=160 my=240 pID=0\nSetNewTouch pID=0\n"
				+ "SetTouchPos mx=320 my=480 pID=0\nClearTouch pID=0\n"
				+ "ClearTouch pID=1\nClearTouch pID=1\n", Native.log());
	}

	@Test
	public void framesTickAtMostEvery25msBetweenInitAndKill() {
		// Before onSurfaceCreated, a frame only draws and never ticks.
		renderer.onDrawFrame(null);
		assertEquals("draw\n", Native.log());
		renderer.onSurfaceCreated(null, null);
		// Wipes the init and draw lines so the assertion starts at the next frame.
		ShadowLog.clear();
		renderer.onDrawFrame(null);
		// Less than 25 ms after the previous tick, so this frame only draws.
		renderer.onDrawFrame(null);
		view.tick();
		// Moving lastTick back makes the next frame tick before it draws.
		renderer.lastTick -= 26; // 26 ms since the last tick
		renderer.onDrawFrame(null);
		view.onPause();
		// A second pause must not log another kill.
		view.onPause();
		renderer.lastTick -= 26; // 26 ms since the last tick
		renderer.onDrawFrame(null);
		// After the kill, neither this frame nor this tick reaches the tick call.
		view.tick();
		assertEquals("tick\ndraw\ndraw\ntick\ntick\ndraw\nkill\ndraw\n", Native.log());
	}

	@Test
	public void initWithoutThePackageAborts() {
		shadowOf(controller.get().getPackageManager()).removePackage("net.normerel.iq");
		try {
			renderer.onSurfaceCreated(null, null);
			fail();
		} catch (RuntimeException e) {
			// The missing package must abort init before any native call is logged.
			assertEquals("Unable to locate assets, aborting...", e.getMessage());
		}
		assertEquals("", Native.log());
	}

	@Test
	public void lifecycleKillsAndInitsAgainWithTheResetRule() {
		renderer.onSurfaceCreated(null, null);
		renderer.play("MusicTest.ogg");
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer music = renderer.mp;
		ShadowAssetSoundPool pool = Shadow.extract(renderer.soundPool);
		ShadowLog.clear();
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(music).getState());
		controller.stop().restart().resume();
		// The renderer only releases the old player and sound pool at the next init, not at pause.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState()); // the new init released it
		assertTrue(pool.released);
		// greystripe(0) makes the next init use reset=0. After it, resets go back to 1 and take
		// the starting lives set through the view.
		renderer.greystripe(0);
		controller.pause().stop().restart().resume();
		view.setStartingLives(5);
		view.setTurnips(7);
		controller.pause().stop().restart().resume();
		String init = " h=470 w=320 paddingBottom=0 apk=\\S+\n";
		String log = Native.log();
		assertTrue(log, log.matches("kill\ninit reset=1 numLives=3" + init + "kill\ninit reset=0 numLives=3" + init
				+ "setStartingLives i=5\nsetTurnips i=7\nkill\ninit reset=1 numLives=5" + init));
	}

	@Test
	public void nativeAsksForScreens() {
		renderer.moregames();
		// Native requests are expected to set screens 1 to 5 in this order. store(1) also flags an
		// extra life, which the next init clears.
		assertEquals(1, view.getScreen());
		renderer.facebook("scored 12");
		assertEquals(2, view.getScreen());
		assertEquals("scored 12", view.getFacebook());
		renderer.greystripe(1);
		assertEquals(3, view.getScreen());
		renderer.tapjoy();
		assertEquals(4, view.getScreen());
		renderer.store(1);
		assertEquals(5, view.getScreen());
		assertEquals(1, view.getIsExtraLife());
		view.setScreen(0);
		assertEquals(0, view.getScreen());
		renderer.onSurfaceCreated(null, null);
		assertEquals(0, view.getIsExtraLife());
	}

	@Test
	public void nativeAsksForMusicAndSounds() {
		// These calls come before any player exists and must not throw.
		view.stopMusic();
		view.pauseMusic();
		view.startMusic();
		renderer.onSurfaceCreated(null, null);
		renderer.play("MusicTest.ogg");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowMediaPlayer music = shadowOf(renderer.mp);
		assertTrue(renderer.mp.isLooping());
		assertTrue(renderer.mp.isPlaying());
		view.pauseMusic();
		assertFalse(renderer.mp.isPlaying());
		view.startMusic();
		assertTrue(renderer.mp.isPlaying());
		renderer.fadeout();
		assertEquals(0f, music.getLeftVolume(), 0f);
		renderer.fadein();
		assertEquals(1f, music.getLeftVolume(), 0f);
		view.stopMusic();
		assertEquals(ShadowMediaPlayer.State.STOPPED, music.getState());

		renderer.play("pop.wav");
		shadowOf(Looper.getMainLooper()).idle();
		renderer.play("pop.wav");
		// A file that is not an asset logs no load and no play.
		renderer.play("missing.wav");
		renderer.play("Musicmissing.ogg");
		ShadowAssetSoundPool pool = Shadow.extract(renderer.soundPool);
		// pop.wav loads once, and its two plays are both kept under the "asset" path.
		assertEquals(1, pool.loads);
		assertEquals(2, pool.getPathPlaybacks("asset").size());
	}

	@Test
	public void keysByValue() {
		Map<String, Integer> map = Map.of("a", 1, "b", 2, "c", 1);
		// The result holds every key mapped to the value, and is empty when none match.
		assertEquals(Set.of("a", "c"), DemoRenderer.getKeysByValue(map, 1));
		assertEquals(Set.of(), DemoRenderer.getKeysByValue(map, 3));
	}

	@Test
	public void gl2JniLibReachesNative() {
		GL2JNILib.init(320, 470);
		GL2JNILib.draw();
		GL2JNILib.step();
		// Each static call is logged with its arguments.
		assertEquals("GL2JNILib.init width=320 height=470\nGL2JNILib.draw\nGL2JNILib.step\n", Native.log());
	}
}
