// Stand-in for the B4A runtime: the language's keywords that the activity uses.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;

import java.text.NumberFormat;
import java.util.Locale;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/** Set from the display's density by BALayout.setDeviceScale. */
	public static float Density = 1;

	/** Percent of the activity's width, in pixels. */
	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static double Floor(double number) {
		return Math.floor(number);
	}

	public static double Ceil(double number) {
		return Math.ceil(number);
	}

	public static long Round(double number) {
		return Math.round(number);
	}

	public static double Sqrt(double number) {
		return Math.sqrt(number);
	}

	public static double Abs(double number) {
		return Math.abs(number);
	}

	public static double Logarithm(double number, double base) {
		return Math.log(number) / Math.log(base);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static int Asc(char c) {
		return c;
	}

	/** Formats with "." as the decimal point whatever the device's locale. */
	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		format.setMinimumIntegerDigits(minimumIntegers);
		format.setMaximumFractionDigits(maximumFractions);
		format.setMinimumFractionDigits(minimumFractions);
		format.setGroupingUsed(groupingUsed);
		return format.format(number);
	}

	/** Shows the message with an OK button; it does not wait for the user. */
	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		// The B4A runtime's Msgbox is modal and returns only when the user closes it, unlike this
		// one.
		Msgbox.open = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	/** Msgbox does not block the main thread, so what DoEvents would let through runs as soon as
	 * the sub returns. */
	public static void DoEvents() {
	}
}
