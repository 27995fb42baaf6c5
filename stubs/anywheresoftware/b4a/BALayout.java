// Stand-in for the B4A runtime: the activity's root view.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.Common;

public class BALayout extends ViewGroup {
	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		Common.Density = scale;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child fills the whole layout here; the B4A runtime's BALayout places each child by
		// its own left, top, width and height.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(0, 0, r - l, b - t);
	}
}
