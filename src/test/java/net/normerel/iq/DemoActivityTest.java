package net.normerel.iq;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric, its host here, and prints its log (the start command). */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

	@Test
	public void startsTheGameViewAndInitsNative() {
		ShadowLog.stream = System.out;
		DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
		DemoGLSurfaceView view = activity.mGLView;
		assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

		// Robolectric's GL thread gets no surface: call the renderer as that thread would.
		view.mRenderer.onSurfaceCreated(null, null);
		view.mRenderer.onDrawFrame(null);

		String log = Native.log();
		assertTrue(log, log.matches("(?s)init reset=0 numLives=3 h=470 w=320 paddingBottom=0 apk=/\\S+\ntick\ndraw\n"));
	}
}
