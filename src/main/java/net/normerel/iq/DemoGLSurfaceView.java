/*
 * Wraps a DemoRenderer in a GLSurfaceView and passes input and lifecycle events through to it.
 * Touches are mapped into a rotated 480 by 320 game space and sent to the renderer's static native
 * touch calls. Pause stops music and shuts down the native side, and restart re-initializes it
 * with reset 1. Getters expose the screen code, the message text and the extra-life value that the
 * renderer records.
 */
package net.normerel.iq;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView {
	public DemoRenderer mRenderer;
	public int width;
	public int paddingTop;
	public int paddingBottom;
	public int height;

	public int getScreen() {
		return mRenderer.screen;
	}

	public void setScreen(int s) {
		mRenderer.screen = s;
	}

	public String getFacebook() {
		return mRenderer.facebook_message;

	}

	public int getIsExtraLife() {
		return mRenderer.isExtraLife;

	}

	public void stopMusic() {
		mRenderer.stopMusic();

	}

	public void pauseMusic() {
		mRenderer.pauseMusic();

	}

	public void startMusic() {
		mRenderer.startMusic();

	}

	public DemoGLSurfaceView(int numLives, int width, int height, int pt,
			int pb, Context ctx) {
		super(ctx);

		Log.e("DemoGLSurfaceView", "DemoGLSurfaceView constructor2 called--------");
		this.width = width;
		paddingTop = pt;
		paddingBottom = pb;

		// Touch scaling uses only the area between the paddings; for example, a height of 1280
		// with pt 50 and pb 30 gives 1200.
		this.height = height - pt - pb;
		// The renderer gets the full height and the bottom padding separately, not the reduced
		// height stored above.
		mRenderer = new DemoRenderer(numLives, width, height, pb, ctx);
		setRenderer(mRenderer);

	}

	public void onRestart() {
		Log.e("DemoGLSurfaceView", "onRestart-----------------------");
		mRenderer.doInit(1);
	};

	@Override
	public void onPause() {
		super.onPause();
		Log.e("DemoGLSurfaceView", "onPause");
		this.stopMusic();
		mRenderer.doKill();
	};

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Each pass recomputes the action, so a MOVE updates every pointer, while DOWN and UP
		// normally carry a single pointer.
		for (int i = 0; i < event.getPointerCount(); i++) {

			// screen is rotated: game x comes from the view's y axis and game y from the view's x axis
			int pointerY = (int) (event.getX(i) * (480.0 / width));
			// Example with width 800 and height 480: getX 400 gives pointerY 400*0.6 = 240, and
			// getY 120 gives pointerX 320 - 80 = 240.
			int pointerX = 320 - (int) (event.getY(i) * (320.0 / height));
			int pointerID = event.getPointerId(i);
			final int action = event.getAction();
			final int actionCode = action & MotionEvent.ACTION_MASK; 
			// For secondary down/up the pointer's index is taken from the action's upper bits, so
			// every pass of the loop reports that one pointer's id.
			if (actionCode == MotionEvent.ACTION_POINTER_DOWN
					|| actionCode == MotionEvent.ACTION_POINTER_UP)
				pointerID = event.getPointerId(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			Log.i("event", "actionCode=" + actionCode + " pointerID="
					+ pointerID + " width=" + width + " x=" + pointerX
					+ " height=" + height + " y=" + pointerY
					+ " event.getX(i)=" + event.getX(i) + " event.getY(i)="
					+ event.getY(i));
			switch (actionCode) {
			case MotionEvent.ACTION_DOWN:

				DemoRenderer.SetTouchPos(pointerX, pointerY, pointerID);
				DemoRenderer.SetNewTouch(pointerID);
				break;
			case MotionEvent.ACTION_UP:

				DemoRenderer.ClearTouch(pointerID);
				break;
			case MotionEvent.ACTION_MOVE:
				DemoRenderer.SetTouchPos(pointerX, pointerY, pointerID);
				break;
			// A secondary finger is not registered here; its position reaches the renderer only
			// through later MOVE events.
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				DemoRenderer.ClearTouch(pointerID);
				break;
			}
		}
		// Returning true consumes every event, so the rest of the gesture keeps arriving at this
		// view.
		return true;
	}

	public void tick() {
		Log.i("ticker", "wanna tick (delete the fake coutner tick");
		// doTick does nothing until the renderer has run doInit.
		mRenderer.doTick();
		
	}

	public void setStartingLives(int i) {
		Log.i("DemoGLSurfaceView","setStartingLives");
		// Stored on the renderer so the next doInit passes it to native init, and also pushed to
		// the native side at once.
		mRenderer.numLives = i;
		DemoRenderer.setStartingLives(i);
	}

	public void setTurnips(int i) {
		Log.i("DemoGLSurfaceView","setTurnips");
		DemoRenderer.setTurnips(i);
		
	}
	
	 @Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld){
			                Log.i("DemoGLSurfaceView","onSizeChanged xNew="+xNew+ " yNew=" + yNew + " xOld="+xOld+" yOld="+yOld+ " ");
	       // Only logs; width and height keep their constructor values, so touch scaling does not
	       // follow size changes.
	       super.onSizeChanged(xNew, yNew, xOld, yOld);

	}
}
