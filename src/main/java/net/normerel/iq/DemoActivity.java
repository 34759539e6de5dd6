package net.normerel.iq;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Starts the game: a full-screen, portrait DemoGLSurfaceView (theme and orientation are in the
 * manifest) that gets the activity's lifecycle.
 */
public class DemoActivity extends Activity {
	private static final int STARTING_LIVES = 3;
	DemoGLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GL2JNILib's static block loads libiqjni, which DemoRenderer's natives need.
		new GL2JNILib();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mGLView = new DemoGLSurfaceView(STARTING_LIVES, dm.widthPixels, dm.heightPixels, 0, 0, this);
		setContentView(mGLView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mGLView.onRestart();
	}
}
