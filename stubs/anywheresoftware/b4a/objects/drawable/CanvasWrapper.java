// Stand-in for the B4A runtime: draws bitmaps on a mutable bitmap, or on a bitmap that a view
// shows as its background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.BA;

public class CanvasWrapper {
	private Canvas canvas;

	public void Initialize(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		Initialize2(bitmap);
	}

	public void Initialize2(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
	}

	public void DrawBitmap(Bitmap bitmap, Rect source, Rect destination) {
		canvas.drawBitmap(bitmap, source, destination, null);
	}

	public static class BitmapWrapper {
		private Bitmap bitmap;

		/** Loads an image from the assets, the only folder (File.getDirAssets()) that this program names. */
		public void Initialize(String dir, String fileName) throws IOException {
			// dir is ignored and the file always comes from the assets, unlike the B4A runtime,
			// which opens it in dir.
			try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			if (bitmap == null)
				throw new IOException("Not an image: " + fileName);
		}

		public void InitializeMutable(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public Bitmap getObject() {
			return bitmap;
		}
	}

	public static class RectWrapper {
		private final Rect rect = new Rect();

		public void Initialize(int left, int top, int right, int bottom) {
			rect.set(left, top, right, bottom);
		}

		public void setLeft(int left) {
			rect.left = left;
		}

		public void setTop(int top) {
			rect.top = top;
		}

		public void setRight(int right) {
			rect.right = right;
		}

		public void setBottom(int bottom) {
			rect.bottom = bottom;
		}

		public Rect getObject() {
			return rect;
		}
	}
}
