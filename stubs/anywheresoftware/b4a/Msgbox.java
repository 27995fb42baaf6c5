// Stand-in for the B4A runtime: keeps the message box that is open, so that it can be closed.
package anywheresoftware.b4a;

import android.app.AlertDialog;

public class Msgbox {
	public static boolean isDismissing;
	public static AlertDialog open;

	public static void dismiss(boolean dismissing) {
		isDismissing = dismissing;
		if (open != null)
			open.dismiss();
		open = null;
	}
}
