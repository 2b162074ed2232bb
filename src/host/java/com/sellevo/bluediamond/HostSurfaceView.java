package com.sellevo.bluediamond;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, which Robolectric leaves without a surface to draw on: a
 * holder whose surface is valid and whose canvas draws into a Bitmap, and the surface callbacks
 * called as Android calls them.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static Holder holderOf(SurfaceView view) {
		return ((HostSurfaceView) Shadow.extract(view)).holder;
	}

	public static class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new ArrayList<Callback>();
		private final ReentrantLock lock = new ReentrantLock();
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		private Bitmap bitmap;
		private volatile int frames;

		/** Android creates the surface at the view's size, then tells its size. */
		public void create(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (Callback callback : new ArrayList<Callback>(callbacks)) {
				callback.surfaceCreated(this);
			}
			for (Callback callback : new ArrayList<Callback>(callbacks)) {
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		public void destroy() {
			for (Callback callback : new ArrayList<Callback>(callbacks)) {
				callback.surfaceDestroyed(this);
			}
		}

		/** Waits until the game has posted a whole frame drawn from now on, and gives a copy of it. */
		public Bitmap awaitFrame() throws InterruptedException {
			int wanted = frames + 2;
			for (int i = 0; i < 500 && frames < wanted; i++) {
				Thread.sleep(10);
			}
			if (frames < wanted) {
				throw new IllegalStateException("the game posted no frame");
			}
			lock.lock();
			try {
				return bitmap.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
			lock.unlock();
		}

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
