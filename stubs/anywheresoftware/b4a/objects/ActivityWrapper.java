// Stand-in for the B4A runtime: wraps the activity's BALayout and raises <event>_touch(action, x, y)
// for its touches when that sub exists.
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper {
	private BALayout layout;

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	public void reinitializeForShell(final BA ba, String eventName) {
		layout = ba.vg;
		final String touch = eventName.toLowerCase(BA.cul) + "_touch";
		if (!ba.subExists(touch))
			return;
		layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ba.raiseEvent2(ActivityWrapper.this, false, touch, false, event.getAction(), event.getX(), event.getY());
				return true;
			}
		});
	}

	public BALayout getObject() {
		return layout;
	}

	public int getWidth() {
		return layout.getWidth();
	}

	public int getHeight() {
		return layout.getHeight();
	}

	public void Invalidate() {
		layout.invalidate();
	}
}
