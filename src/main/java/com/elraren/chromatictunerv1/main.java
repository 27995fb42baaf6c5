/*
 * Reads microphone audio, estimates its pitch and draws a tuner display on an Android activity run
 * by the B4A runtime: note name, needle deviation, frequency digits and input level. The lifecycle
 * methods create the BA objects and raise events by name, and those events reach the static
 * underscore methods such as _activity_create, _activity_touch and _timer1_tick. Start in
 * _activity_touch begins recording and enables a 200 ms timer. _audiorecordevent_recordbuffer
 * keeps a rolling list of 16-bit buffers; once the list covers 8192 samples, each tick runs an
 * FFT, picks a frequency, redraws the 480x800 bitmap _bm_world and scales it onto the activity.
 * All tuner state lives in static fields, so it outlives a recreated activity instance, and
 * _process_globals runs once per process before _globals and _activity_create.
 */
package com.elraren.chromatictunerv1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.audio.AudioStreamer;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can register menu items; the instance methods below turn
 * Android callbacks into named events raised through processBA.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in front: set in onCreate and onResume, cleared in onPause. Every
	 * static handler draws through it, so they rely on an instance being current when they run.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a real size, which stops further polling; each
	 * onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first instance finishes afterFirstLayout. It becomes the firsttime argument
	 * of _activity_create, so asset loading and recorder setup run once per process.
	 */
	static boolean isFirst = true;
    /**
     * Guards _process_globals so the static wrappers built there are not replaced when a new
     * activity instance starts.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA built by the first onCreate; every event in this class is raised through it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA bound to the layout, created in afterFirstLayout. It stays null until then,
     * and onResume uses that to tell first creation from a later resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * A paused instance that was not finishing; the next onCreate finishes it so only one instance
     * stays alive.
     */
    public static WeakReference<Activity> previousOne;
public Common __c = null;
/**
 * Instance fields rebuilt by _globals for each activity. _activity_create must bind them again for
 * every instance, even when firsttime is false, because the previous canvases belonged to the
 * previous instance.
 */
public CanvasWrapper _canvas_world = null;
public CanvasWrapper _canvas_activity = null;
/**
 * _bm_heleappen and _bm_heleappen_off are full-screen backgrounds. The first is drawn when
 * recording starts and when a tick finds nothing to show; the second is drawn on stop, resume,
 * close and failures, each time followed by the mode buttons.
 */
public static CanvasWrapper.BitmapWrapper _bm_heleappen = null;
/**
 * Mutable 480x800 bitmap that every screen element is drawn into; _canvas_world writes it and
 * _canvas_activity copies it scaled onto the activity.
 */
public static CanvasWrapper.BitmapWrapper _bm_world = null;
/**
 * Drawn straight onto the activity by the info button, never into _bm_world.
 */
public static CanvasWrapper.BitmapWrapper _bm_info = null;
/**
 * Glyph strip: digit d sits at x 26·d, the point at 260..286 and Hz at 286..338, all 26 high.
 */
public static CanvasWrapper.BitmapWrapper _bm_tall_punktum_hz = null;
public static CanvasWrapper.BitmapWrapper _bm_heleappen_off = null;
/**
 * _bm_002 is drawn when the cents step is outside ±10; the other needle bitmaps are chosen by the
 * 5-cent step in _timer1_tick.
 */
public static CanvasWrapper.BitmapWrapper _bm_002_naal_helt_vekke = null;
public static CanvasWrapper.BitmapWrapper _bm_003_naal_0_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_004_naal_minus_5_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_005_naal_minus_10_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_006_naal_minus_15_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_007_naal_minus_20_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_008_naal_minus_25_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_009_naal_minus_30_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_010_naal_minus_35_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_011_naal_minus_40_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_012_naal_minus_45_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_013_naal_minus_50_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_014_naal_pluss_5_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_015_naal_pluss_10_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_016_naal_pluss_15_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_017_naal_pluss_20_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_018_naal_pluss_25_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_019_naal_pluss_30_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_020_naal_pluss_35_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_025_naal_pluss_40_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_026_naal_pluss_45_cent_mindre = null;
public static CanvasWrapper.BitmapWrapper _bm_027_naal_pluss_50_cent_mindre = null;
/**
 * Level bitmaps picked by the dB value at the end of _timer1_tick, from _bm_028 below −54 dB to
 * _bm_033 above −6 dB.
 */
public static CanvasWrapper.BitmapWrapper _bm_028_volum_alle_av = null;
public static CanvasWrapper.BitmapWrapper _bm_029_volum_paa_en = null;
public static CanvasWrapper.BitmapWrapper _bm_030_volum_paa_to = null;
public static CanvasWrapper.BitmapWrapper _bm_031_volum_paa_tre = null;
public static CanvasWrapper.BitmapWrapper _bm_032_volum_paa_fire = null;
public static CanvasWrapper.BitmapWrapper _bm_033_volum_paa_fem = null;
/**
 * _bm_034 is drawn first to clear the name area, then one of twelve bitmaps chosen by the note
 * number modulo 12.
 */
public static CanvasWrapper.BitmapWrapper _bm_034_notenavn_tom = null;
public static CanvasWrapper.BitmapWrapper _bm_036_notenavn_bb_asharp = null;
public static CanvasWrapper.BitmapWrapper _bm_037_notenavn_g = null;
public static CanvasWrapper.BitmapWrapper _bm_038_notenavn_f = null;
public static CanvasWrapper.BitmapWrapper _bm_039_notenavn_e = null;
public static CanvasWrapper.BitmapWrapper _bm_040_notenavn_d = null;
public static CanvasWrapper.BitmapWrapper _bm_041_notenavn_c = null;
public static CanvasWrapper.BitmapWrapper _bm_042_notenavn_b = null;
public static CanvasWrapper.BitmapWrapper _bm_043_notenavn_a = null;
public static CanvasWrapper.BitmapWrapper _bm_044_notenavn_gb_fsharp = null;
public static CanvasWrapper.BitmapWrapper _bm_045_notenavn_eb_dsharp = null;
public static CanvasWrapper.BitmapWrapper _bm_046_notenavn_db_csharp = null;
public static CanvasWrapper.BitmapWrapper _bm_047_notenavn_ab_gsharp = null;
/**
 * _bm_048 clears the frequency box before digits, point and Hz are cut from _bm_tall_punktum_hz.
 */
public static CanvasWrapper.BitmapWrapper _bm_048_frekvens_rute_tom = null;
public static CanvasWrapper.BitmapWrapper _bm_049_frekvens_rute_hz = null;
/**
 * _instrumentsyntetic decides which on/off pair of these is drawn in every redraw.
 */
public static CanvasWrapper.BitmapWrapper _bm_71_instrument_on = null;
public static CanvasWrapper.BitmapWrapper _bm_72_instrument_off = null;
public static CanvasWrapper.BitmapWrapper _bm_73_artificial_on = null;
public static CanvasWrapper.BitmapWrapper _bm_74_artificial_off = null;
/**
 * Rects are in the 480x800 space of _bm_world, except _rect_activity, which is in activity pixels,
 * and _rect_tall and _rect_hz, which are source cells inside _bm_tall_punktum_hz.
 */
public static CanvasWrapper.RectWrapper _rect_tall = null;
public static CanvasWrapper.RectWrapper _rect_hz = null;
public static CanvasWrapper.RectWrapper _rect_activity = null;
public static CanvasWrapper.RectWrapper _rect_world = null;
public static CanvasWrapper.RectWrapper _rect_frekvens = null;
public static CanvasWrapper.RectWrapper _rect_naal = null;
public static CanvasWrapper.RectWrapper _rect_notenavn = null;
public static CanvasWrapper.RectWrapper _rect_volum = null;
public static CanvasWrapper.RectWrapper _rect_instrument = null;
public static CanvasWrapper.RectWrapper _rect_artificial = null;
/**
 * Enabled by Start; disabled by Stop, by pause and by every failure path in the tick.
 */
public static Timer _timer1 = null;
public static AudioStreamer _audio = null;
/**
 * 44100 or 48000 when the recorder accepted that rate, otherwise −10; Start and resume check for
 * −10.
 */
public static double _samplerate = 0;
/**
 * True while the tuner is running. The record handler drops buffers while it is false, and the
 * tick clears it during the sample copy.
 */
public static boolean _recordpaa = false;
/**
 * Rolling list of raw byte buffers from the recorder, oldest at index 0; it is initialized only
 * when a sample rate was accepted.
 */
public static List _audiobuffer = null;
/**
 * Samples per recorder buffer, measured from the first buffer of a run.
 */
public static int _buffersize = 0;
/**
 * −10 means the buffer size is unknown, −1 means the first buffer is stored and waits for the
 * timer, and a positive value is the window length in buffers. Stop and pause do not reset it, so
 * later starts skip the measurement.
 */
public static int _buffermaxitems = 0;
/**
 * Ticks spent waiting for the first buffer; after ten the eleventh gives up.
 */
public static int _antallforsok = 0;
/**
 * Divides both neighbour magnitudes in the peak interpolation, so it cancels in the ratio (R −
 * L)/(L + R).
 */
public static double _antall = 0;
/**
 * FFT work arrays of 8192 entries, overwritten in place by each analysis.
 */
public static double[] _fft_re = null;
public static double[] _fft_im = null;
/**
 * Time-domain copy of the 8192 samples, kept because the FFT overwrites _fft_re; the period match
 * and the level meter read it.
 */
public static double[] _audiodata = null;
/**
 * 0 selects instrument mode and 1 synthetic mode; the two buttons toggle it, and Start and Stop
 * keep it.
 */
public static int _instrumentsyntetic = 0;
/**
 * Consecutive ticks without a usable peak; above 10 the note, needle and readout are cleared, and
 * a drawn result resets it to 0.
 */
public static int _lowsignalcount = 0;
/**
 * True while the info bitmap covers the activity; create, pause and resume clear it.
 */
public static boolean _viserinfo = false;

/**
 * True between onCreate or onResume and onPause, since only those set or clear mostCurrent.
 */
public static boolean isAnyActivityVisible() {
return main.mostCurrent != null;}

@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation in a process builds processBA and loads the handler methods;
        // later instances reuse it and finish the paused predecessor still held in previousOne.
        if (isFirst) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.elraren.chromatictunerv1", "com.elraren.chromatictunerv1.main");
			processBA.loadHtSubs(this.getClass());
		    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		    BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Android accepts requestFeature only before content is set, so the title bar is removed
        // before setContentView.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Cleared here and set again in afterFirstLayout, so during the layout wait it refers to
        // no instance's BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
	    // The layout has no size yet; WaitForLayout polls until it does, and only then are the
	    // create and resume events raised.
	    BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Polls until the new layout is measured; it stops early when the layout was already handled
	 * or no instance is current, for example after onPause ran during the wait.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means no layout pass has happened; retry after 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params, turning them into fixed
			// sizes before the handlers draw.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA, runs the globals and raises activity_create and then
	 * activity_resume; _activity_create needs the wrappers from _process_globals and the canvases
	 * from _globals.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while layout was pending; then this one does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.elraren.chromatictunerv1", "com.elraren.chromatictunerv1.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.elraren.chromatictunerv1.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals once, then instance globals, then create. Any other
        // order leaves _activity_create with null wrappers or canvases.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst is passed as firsttime before it is cleared, so only the first instance of the
        // process loads assets and opens the recorder.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent can change while the create handler runs; only a still-current instance
		// raises resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is looked up by reflection and called only on SDK 11 or later; a
        // failure is printed, not thrown.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects menu items registered through B4AActivity; onCreateOptionsMenu turns them into
	 * Android menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		boolean res = false;
		// Without registered items the method returns false, which Android treats as no menu to
		// show.
		if (menuItems != null) {
			for (final B4AMenuItem bmi : menuItems) {
				MenuItem mi = menu.add(bmi.title);
				if (bmi.drawable != null)
					mi.setIcon(bmi.drawable);
				if (Build.VERSION.SDK_INT >= 11) {
					try {
                        // Items marked addToBar ask for room in the action bar, again through
                        // reflection and only on SDK 11+.
                        if (bmi.addToBar) {
				            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A click raises "<eventName>_click" with the item title as sender; the name is
				// lowercased with BA.cul.
				mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
			}
			res = true;
		}
		return res;
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Null until the first key event, then they cache whether the handlers exist, so subExists
     * runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On SDK 18 and later, Back is consumed at once and handled on a later message by
            // HandleKeyDelayed; other keys are handled directly and reach super when not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * Raises activity_keypress; a null or true result consumes the key. A false result on Back
         * finishes the activity; on other keys it returns false so the caller passes the key on.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
        
    }
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as activity_keypress: a null or true result consumes the key release.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
        
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it instead of the one that started the
		// activity.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout has nothing to report, since no activity BA or handlers
        // are set up yet.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed; _activity_pause stops recording in both cases.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on isAnyActivityVisible is false; an instance that is only paused is kept in
        // previousOne so the next onCreate can finish it.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is restored before the posted ResumeMessage checks it.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
    /**
     * Raises activity_resume on a later message, and only if the instance it was created for is
     * still current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Forwarded to processBA; super is not called.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Raises "globals", which reaches _globals and builds this instance's canvas wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
    // The flag is set before the call, so a throwing _process_globals is not run again; its
    // checked exception is rethrown unchecked.
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
public static String  _process_globals() throws Exception{
// Only creates empty wrappers; bitmaps and rects get their contents in _activity_create when
// firsttime is true.
_bm_heleappen = new CanvasWrapper.BitmapWrapper();
_bm_world = new CanvasWrapper.BitmapWrapper();
_bm_info = new CanvasWrapper.BitmapWrapper();
_bm_tall_punktum_hz = new CanvasWrapper.BitmapWrapper();
_bm_heleappen_off = new CanvasWrapper.BitmapWrapper();
_bm_002_naal_helt_vekke = new CanvasWrapper.BitmapWrapper();
_bm_003_naal_0_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_004_naal_minus_5_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_005_naal_minus_10_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_006_naal_minus_15_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_007_naal_minus_20_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_008_naal_minus_25_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_009_naal_minus_30_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_010_naal_minus_35_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_011_naal_minus_40_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_012_naal_minus_45_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_013_naal_minus_50_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_014_naal_pluss_5_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_015_naal_pluss_10_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_016_naal_pluss_15_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_017_naal_pluss_20_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_018_naal_pluss_25_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_019_naal_pluss_30_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_020_naal_pluss_35_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_025_naal_pluss_40_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_026_naal_pluss_45_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_027_naal_pluss_50_cent_mindre = new CanvasWrapper.BitmapWrapper();
_bm_028_volum_alle_av = new CanvasWrapper.BitmapWrapper();
_bm_029_volum_paa_en = new CanvasWrapper.BitmapWrapper();
_bm_030_volum_paa_to = new CanvasWrapper.BitmapWrapper();
_bm_031_volum_paa_tre = new CanvasWrapper.BitmapWrapper();
_bm_032_volum_paa_fire = new CanvasWrapper.BitmapWrapper();
_bm_033_volum_paa_fem = new CanvasWrapper.BitmapWrapper();
_bm_034_notenavn_tom = new CanvasWrapper.BitmapWrapper();
_bm_036_notenavn_bb_asharp = new CanvasWrapper.BitmapWrapper();
_bm_037_notenavn_g = new CanvasWrapper.BitmapWrapper();
_bm_038_notenavn_f = new CanvasWrapper.BitmapWrapper();
_bm_039_notenavn_e = new CanvasWrapper.BitmapWrapper();
_bm_040_notenavn_d = new CanvasWrapper.BitmapWrapper();
_bm_041_notenavn_c = new CanvasWrapper.BitmapWrapper();
_bm_042_notenavn_b = new CanvasWrapper.BitmapWrapper();
_bm_043_notenavn_a = new CanvasWrapper.BitmapWrapper();
_bm_044_notenavn_gb_fsharp = new CanvasWrapper.BitmapWrapper();
_bm_045_notenavn_eb_dsharp = new CanvasWrapper.BitmapWrapper();
_bm_046_notenavn_db_csharp = new CanvasWrapper.BitmapWrapper();
_bm_047_notenavn_ab_gsharp = new CanvasWrapper.BitmapWrapper();
_bm_048_frekvens_rute_tom = new CanvasWrapper.BitmapWrapper();
_bm_049_frekvens_rute_hz = new CanvasWrapper.BitmapWrapper();
_bm_71_instrument_on = new CanvasWrapper.BitmapWrapper();
_bm_72_instrument_off = new CanvasWrapper.BitmapWrapper();
_bm_73_artificial_on = new CanvasWrapper.BitmapWrapper();
_bm_74_artificial_off = new CanvasWrapper.BitmapWrapper();
_rect_tall = new CanvasWrapper.RectWrapper();
_rect_hz = new CanvasWrapper.RectWrapper();
_rect_activity = new CanvasWrapper.RectWrapper();
_rect_world = new CanvasWrapper.RectWrapper();
_rect_frekvens = new CanvasWrapper.RectWrapper();
_rect_naal = new CanvasWrapper.RectWrapper();
_rect_notenavn = new CanvasWrapper.RectWrapper();
_rect_volum = new CanvasWrapper.RectWrapper();
_rect_instrument = new CanvasWrapper.RectWrapper();
_rect_artificial = new CanvasWrapper.RectWrapper();
_timer1 = new Timer();
_audio = new AudioStreamer();
_samplerate = 0;
_recordpaa = false;
_audiobuffer = new List();
_buffersize = 0;
_buffermaxitems = 0;
_antallforsok = 0;
// 8192 is the FFT length; the three arrays match it and _timer1_tick indexes them up to 8191.
_antall = 8192;
_fft_re = new double[8192];
_fft_im = new double[8192];
_audiodata = new double[8192];
_instrumentsyntetic = 0;
_lowsignalcount = 0;
_viserinfo = false;
return "";
}
/**
 * When firsttime is true (first instance of the process), sets up the timer, rects, bitmaps and
 * recorder. Every instance rebinds the canvases and resets the counters.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
// Ticks every 200 ms once enabled; the name "Timer1" routes the ticks to _timer1_tick.
_timer1.Initialize(processBA,"Timer1",200);
 // the whole screen is drawn on a 480x800 bitmap and scaled onto the activity
_bm_world.InitializeMutable(480,800);
// All in _bm_world coordinates; draws with a null source rect scale the whole bitmap into these
// boxes.
_rect_world.Initialize(0,0,480,800);
_rect_volum.Initialize(40,210,83,321);
_rect_notenavn.Initialize(150,366,330,451);
_rect_frekvens.Initialize(227,487,253,513);
_rect_naal.Initialize(90,100,421,314);
// Source cells in _bm_tall_punktum_hz: a 26x26 digit cell that the readout code moves, and the
// 52-wide Hz cell at x 286.
_rect_tall.Initialize(0,0,26,26);
_rect_hz.Initialize(286,0,338,26);
_rect_instrument.Initialize(44,612,190,660);
_rect_artificial.Initialize(288,612,434,660);
// Loaded once into static fields, so a rotated instance skips this whole block.
_bm_info.Initialize(File.getDirAssets(),"000-Info.png");
_bm_tall_punktum_hz.Initialize(File.getDirAssets(),"Tall_punktum_Hz.png");
_bm_heleappen.Initialize(File.getDirAssets(),"002_Hele_appen.png");
_bm_heleappen_off.Initialize(File.getDirAssets(),"002_Hele_appen_OFF.png");
_bm_002_naal_helt_vekke.Initialize(File.getDirAssets(),"002_Naal_helt_vekke.png");
_bm_003_naal_0_cent_mindre.Initialize(File.getDirAssets(),"003_Naal_0_cent_mindre.png");
_bm_004_naal_minus_5_cent_mindre.Initialize(File.getDirAssets(),"004_Naal_minus_5_cent_mindre.png");
_bm_005_naal_minus_10_cent_mindre.Initialize(File.getDirAssets(),"005_Naal_minus_10_cent_mindre.png");
_bm_006_naal_minus_15_cent_mindre.Initialize(File.getDirAssets(),"006_Naal_minus_15_cent_mindre.png");
_bm_007_naal_minus_20_cent_mindre.Initialize(File.getDirAssets(),"007_Naal_minus_20_cent_mindre.png");
_bm_008_naal_minus_25_cent_mindre.Initialize(File.getDirAssets(),"008_Naal_minus_25_cent_mindre.png");
_bm_009_naal_minus_30_cent_mindre.Initialize(File.getDirAssets(),"009_Naal_minus_30_cent_mindre.png");
_bm_010_naal_minus_35_cent_mindre.Initialize(File.getDirAssets(),"010_Naal_minus_35_cent_mindre.png");
_bm_011_naal_minus_40_cent_mindre.Initialize(File.getDirAssets(),"011_Naal_minus_40_cent_mindre.png");
_bm_012_naal_minus_45_cent_mindre.Initialize(File.getDirAssets(),"012_Naal_minus_45_cent_mindre.png");
_bm_013_naal_minus_50_cent_mindre.Initialize(File.getDirAssets(),"013_Naal_minus_50_cent_mindre.png");
_bm_014_naal_pluss_5_cent_mindre.Initialize(File.getDirAssets(),"014_Naal_pluss_5_cent_mindre.png");
_bm_015_naal_pluss_10_cent_mindre.Initialize(File.getDirAssets(),"015_Naal_pluss_10_cent_mindre.png");
_bm_016_naal_pluss_15_cent_mindre.Initialize(File.getDirAssets(),"016_Naal_pluss_15_cent_mindre.png");
_bm_017_naal_pluss_20_cent_mindre.Initialize(File.getDirAssets(),"017_Naal_pluss_20_cent_mindre.png");
_bm_018_naal_pluss_25_cent_mindre.Initialize(File.getDirAssets(),"018_Naal_pluss_25_cent_mindre.png");
_bm_019_naal_pluss_30_cent_mindre.Initialize(File.getDirAssets(),"019_Naal_pluss_30_cent_mindre.png");
_bm_020_naal_pluss_35_cent_mindre.Initialize(File.getDirAssets(),"020_Naal_pluss_35_cent_mindre.png");
_bm_025_naal_pluss_40_cent_mindre.Initialize(File.getDirAssets(),"025_Naal_pluss_40_cent_mindre.png");
_bm_026_naal_pluss_45_cent_mindre.Initialize(File.getDirAssets(),"026_Naal_pluss_45_cent_mindre.png");
_bm_027_naal_pluss_50_cent_mindre.Initialize(File.getDirAssets(),"027_Naal_pluss_50_cent_mindre.png");
_bm_028_volum_alle_av.Initialize(File.getDirAssets(),"028_Volum_alle_av.png");
_bm_029_volum_paa_en.Initialize(File.getDirAssets(),"029_Volum_paa_en.png");
_bm_030_volum_paa_to.Initialize(File.getDirAssets(),"030_Volum_paa_to.png");
_bm_031_volum_paa_tre.Initialize(File.getDirAssets(),"031_Volum_paa_tre.png");
_bm_032_volum_paa_fire.Initialize(File.getDirAssets(),"032_Volum_paa_fire.png");
_bm_033_volum_paa_fem.Initialize(File.getDirAssets(),"033_Volum_paa_fem.png");
_bm_034_notenavn_tom.Initialize(File.getDirAssets(),"034_Notenavn_tom.png");
_bm_036_notenavn_bb_asharp.Initialize(File.getDirAssets(),"036_Notenavn_Bb_Asharp.png");
_bm_037_notenavn_g.Initialize(File.getDirAssets(),"037_Notenavn_G.png");
_bm_038_notenavn_f.Initialize(File.getDirAssets(),"038_Notenavn_F.png");
_bm_039_notenavn_e.Initialize(File.getDirAssets(),"039_Notenavn_E.png");
_bm_040_notenavn_d.Initialize(File.getDirAssets(),"040_Notenavn_D.png");
_bm_041_notenavn_c.Initialize(File.getDirAssets(),"041_Notenavn_C.png");
_bm_042_notenavn_b.Initialize(File.getDirAssets(),"042_Notenavn_B.png");
_bm_043_notenavn_a.Initialize(File.getDirAssets(),"043_Notenavn_A.png");
_bm_044_notenavn_gb_fsharp.Initialize(File.getDirAssets(),"044_Notenavn_Gb_Fsharp.png");
_bm_045_notenavn_eb_dsharp.Initialize(File.getDirAssets(),"045_Notenavn_Eb_Dsharp.png");
_bm_046_notenavn_db_csharp.Initialize(File.getDirAssets(),"046_Notenavn_Db_Csharp.png");
_bm_047_notenavn_ab_gsharp.Initialize(File.getDirAssets(),"047_Notenavn_Ab_Gsharp.png");
_bm_048_frekvens_rute_tom.Initialize(File.getDirAssets(),"048_Frekvens_rute_tom.png");
_bm_049_frekvens_rute_hz.Initialize(File.getDirAssets(),"049_Frekvens_rute_Hz.png");
_bm_71_instrument_on.Initialize(File.getDirAssets(),"71_Instrument_On.png");
_bm_72_instrument_off.Initialize(File.getDirAssets(),"72_Instrument_Off.png");
_bm_73_artificial_on.Initialize(File.getDirAssets(),"73_Artificial_On.png");
_bm_74_artificial_off.Initialize(File.getDirAssets(),"74_Artificial_Off.png");
 // -10 marks that no supported sample rate is available
_samplerate = -10;
try {
// Mono, 16 bits per sample; the event name "AudioRecordEvent" routes buffers to
// _audiorecordevent_recordbuffer. If Initialize throws, the catch keeps −10.
_audio.Initialize(processBA,"AudioRecordEvent",44100,Common.True,16,AudioManager.STREAM_MUSIC);
_samplerate = 44100;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_samplerate = -10;
 };
// 48000 is tried only after 44100 failed, so a device that accepts both uses 44100.
if (_samplerate==-10) { 
try {
_audio.Initialize(processBA,"AudioRecordEvent",48000,Common.True,16,AudioManager.STREAM_MUSIC);
_samplerate = 48000;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_samplerate = -10;
 };
 };
// The list is initialized only when a sample rate was accepted; pause, resume and Start check
// IsInitialized before clearing it.
if (_samplerate==44100 || _samplerate==48000) { 
_audiobuffer.Initialize();
 };
// −10 makes the first Start measure the buffer size in _timer1_tick before any analysis.
_buffersize = -10;
_buffermaxitems = -10;
_instrumentsyntetic = 0;
 };
// The canvases from _globals are new for each instance, so they are bound here to the static
// _bm_world and to the new activity background.
mostCurrent._canvas_world.Initialize2(_bm_world.getObject());
mostCurrent._canvas_activity.Initialize(mostCurrent._activity.getObject());
// rect_activity is the full activity in pixels, taken again for each instance because a turned
// phone's new instance has another size; bm_world is scaled into it on every update.
_rect_activity.Initialize(0,0,Common.PerXToCurrent(100,mostCurrent.activityBA),Common.PerYToCurrent(100,mostCurrent.activityBA));
// Counters and the info flag are reset for every instance, so a rotated screen starts without the
// info page.
_antallforsok = 0;
_lowsignalcount = 0;
_viserinfo = Common.False;
return "";
}
/**
 * Stops recording and the timer on every pause; a StopRecording exception is only stored with
 * setLastException.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_recordpaa = Common.False;
try {
_audio.StopRecording();
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
_timer1.setEnabled(Common.False);
if (_audiobuffer.IsInitialized()) { 
// The list is cleared only if initialized, since it is initialized only when a sample rate was
// accepted.
_audiobuffer.Clear();};
_antallforsok = 0;
_lowsignalcount = 0;
_viserinfo = Common.False;
return "";
}
/**
 * Every pause stops recording, so resume draws the stopped screen with the active mode button,
 * copies it to the activity and warns again if no rate was accepted.
 */
public static String  _activity_resume() throws Exception{
_viserinfo = Common.False;
// Overwrites all of _bm_world, removing any note, needle or readout left from the last run.
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
// Every redraw ends with this copy plus Invalidate; without them the changes stay only in
// _bm_world.
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
_recordpaa = Common.False;
if (_audiobuffer.IsInitialized()) { 
_audiobuffer.Clear();};
if (_samplerate==-10) { 
Common.Msgbox("Mobile does not support 44100Hz or 48000Hz audio samplerate.\nOnly 44100Hz or 48000Hz samplerate is supported.\nTuner can not operate. Sorry.","Required samplerate not available",mostCurrent.activityBA);
 };
_antallforsok = 0;
_lowsignalcount = 0;
return "";
}
/**
 * Only ACTION_UP (release) acts, not ACTION_DOWN or ACTION_MOVE. Button edges are exclusive.
 * While the info page is shown, every button except Close is ignored. The method always returns
 * true.
 */
public static boolean  _activity_touch(int _action,float _x,float _y) throws Exception{
 // map the touch point onto the 480x800 layout
int _scaledx = (int) (Common.Floor(((int) _x)*(480.0/mostCurrent._activity.getWidth())));
// Example: on a 720x1280 activity a release at (100, 1000) becomes floor(100·0.667)=66 and
// floor(1000·0.625)=625, which is inside the instrument button.
int _scaledy = (int) (Common.Floor(((int) _y)*(800.0/mostCurrent._activity.getHeight())));
switch (_action) {
// Press and move do nothing, so only where the finger is lifted decides the button.
case MotionEvent.ACTION_DOWN: {
break; }
case MotionEvent.ACTION_MOVE: {
break; }
case MotionEvent.ACTION_UP: {
 // instrument mode button
if (_scaledx>44 && _scaledx<190 && _scaledy>612 && _scaledy<660 && !_viserinfo) { 
// Only a change of mode redraws; tapping the active mode does nothing. The new mode applies from
// the next tick.
if (_instrumentsyntetic==1) { 
_instrumentsyntetic = 0;
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
 };
 // artificial (synthetic) mode button
 }else if(_scaledx>288 && _scaledx<434 && _scaledy>612 && _scaledy<660 && !_viserinfo) { 
// Same as the instrument button, switching to synthetic mode.
if (_instrumentsyntetic==0) { 
_instrumentsyntetic = 1;
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
 };
 // start button
 }else if(_scaledx>58 && _scaledx<178 && _scaledy>680 && _scaledy<755 && !_viserinfo) { 
// A Start while running is ignored; without an accepted sample rate only the message is shown.
if (_recordpaa) { 
break;
 };
if (_samplerate==-10) { 
Common.Msgbox("Mobile does not support 44100Hz or 48000Hz audio samplerate.\nOnly 44100Hz or 48000Hz samplerate is supported.\nTuner can not operate. Sorry.","Required samplerate not available",mostCurrent.activityBA);
break;
 };
if (!_recordpaa && _samplerate!=-10) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
// Clears the old buffers so the window fills with this run's audio. _buffermaxitems is left
// unchanged, so the buffer size is measured only on a first start or after a failure.
if (_audiobuffer.IsInitialized()) { 
_audiobuffer.Clear();};
_antallforsok = 0;
// _recordpaa is set before StartRecording so the first delivered buffer is kept.
_recordpaa = Common.True;
_audio.StartRecording();
// The timer drives measurement and analysis; the list is read nowhere else.
_timer1.setEnabled(Common.True);
 };
 // stop button
 }else if(_scaledx>300 && _scaledx<420 && _scaledy>680 && _scaledy<755 && !_viserinfo) { 
// Acts only while running. _recordpaa becomes true only after a Start with an accepted rate, so
// the list is initialized when Clear runs.
if (_recordpaa) { 
_recordpaa = Common.False;
try {
_audio.StopRecording();
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
_timer1.setEnabled(Common.False);
_audiobuffer.Clear();
_antallforsok = 0;
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
 };
 // info button
 }else if(_scaledx>400 && _scaledx<455 && _scaledy>20 && _scaledy<70 && !_viserinfo) { 
// Opens only while stopped. The info page goes straight onto the activity canvas, leaving
// _bm_world unchanged underneath.
if (_recordpaa) { 
break;
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_info.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
_viserinfo = Common.True;
 // close button on the info screen
 }else if(_scaledx>168 && _scaledx<313 && _scaledy>710 && _scaledy<788 && _viserinfo) { 
// Rebuilds the stopped screen in _bm_world and copies it back over the info page.
if (!_recordpaa) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
_viserinfo = Common.False;
 };
 };
 break; }
}
;
// Every action is reported as handled.
return true;
}
/**
 * Stores nothing unless running. At −10 it stores the first buffer and moves to −1; at −1 later
 * buffers are dropped until the timer sets the window length; once that is positive, it keeps the
 * newest buffers.
 */
public static String  _audiorecordevent_recordbuffer(byte[] _buffer) throws Exception{
if (_recordpaa) { 
 // first buffer: only used to find the buffer size
if (_buffermaxitems==-10) { 
_audiobuffer.Add(_buffer);
_buffermaxitems = -1;
 }else if(_buffermaxitems>0) { 
 // keep the newest buffermaxitems buffers
if (_audiobuffer.getSize()<_buffermaxitems) { 
_audiobuffer.Add(_buffer);
 }else {
// With a full window, index 0 is dropped first, so the list stays at _buffermaxitems with the
// newest buffer last; with 5, the sixth buffer removes the first.
_audiobuffer.RemoveAt(0);
_audiobuffer.Add(_buffer);
 };
 };
 };
return "";
}
/**
 * Runs for each new instance through initializeGlobals, before _activity_create binds the
 * canvases.
 */
public static String  _globals() throws Exception{
 // canvas_world draws on the background bitmap, canvas_activity on the activity
mostCurrent._canvas_world = new CanvasWrapper();
mostCurrent._canvas_activity = new CanvasWrapper();
return "";
}
/**
 * Three states of _buffermaxitems: wait for the first buffer, measure it and set the window
 * length, then analyse on each tick with a full window. Analysis decodes samples, runs an
 * 8192-point FFT, picks a frequency by mode, maps it to note and 5-cent step, draws readout and
 * level, and copies _bm_world to the activity.
 */
public static String  _timer1_tick() throws Exception{
if (_buffermaxitems==-10) { 
 // still waiting for the first audio buffer
if (_antallforsok<10) { 
// Ten ticks are allowed, about 2 s at 200 ms; the eleventh tick without a buffer stops recording
// and reports the error.
_antallforsok = _antallforsok+1;
 }else {
_recordpaa = Common.False;
try {
_audio.StopRecording();
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
_timer1.setEnabled(Common.False);
_audiobuffer.Clear();
// Each failure path draws the stopped screen so the display matches the stopped recorder.
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
// Lets the pending redraw run before the modal message box appears.
Common.DoEvents();
Common.Msgbox("Could not receive any audio data from microphone. Unknown Error.","No audio data from recorder",mostCurrent.activityBA);
 };
 }else if(_buffermaxitems==-1) { 
 // first buffer received: derive the buffer size in 16 bit samples
try {
// Two bytes per 16-bit sample: a 3584-byte buffer gives 1792 samples. An empty list makes Get(0)
// throw, which leads to the stop path below.
_buffersize = (int) (((byte[])_audiobuffer.Get(0)).length/2.0);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_recordpaa = Common.False;
try {
_audio.StopRecording();
 } 
       catch (Exception e1) {
			processBA.setLastException(e1); };
_timer1.setEnabled(Common.False);
_audiobuffer.Clear();
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
Common.DoEvents();
// Back to −10 so the next Start measures again.
_buffermaxitems = -10;
Common.Msgbox("Could not receive any audio data from microphone. Unknown Error.","No audio data from recorder",mostCurrent.activityBA);
return "";
 };
// Buffers of 100 to 50000 samples are accepted; any other size stops recording with an error.
if (_buffersize>=100 && _buffersize<=50000) { 
 // number of buffers needed to collect 8192 samples
if (_buffersize>8192) { 
_buffermaxitems = 1;
 }else {
// Example: 1792 samples give ceil(8192/1792) = ceil(4.57) = 5 buffers. This tick ends here;
// analysis starts on a later tick once the window is full.
_buffermaxitems = (int) (Common.Ceil(8192.0/_buffersize));
 };
 }else {
_recordpaa = Common.False;
try {
_audio.StopRecording();
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
_timer1.setEnabled(Common.False);
_audiobuffer.Clear();
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
Common.DoEvents();
_buffermaxitems = -10;
Common.Msgbox("Audio recorder buffer size to small or large. Unknown Error.","Audio recorder buffer size error",mostCurrent.activityBA);
 };
 }else if (_audiobuffer.getSize()>=_buffermaxitems) { 
// While this is false, the record handler ignores new buffers, so the list does not change during
// the copy.
_recordpaa = Common.False;
 // convert the little endian 16 bit samples of the collected buffers
int _sampleindex = 0;
// Oldest buffers are read first and decoding stops at 8192 samples. Each buffer is taken to hold
// _buffersize samples; with 5 buffers of 1792 (8960 samples), the last 768 samples of the newest
// buffer are not used.
for (int _bufferindex = 0; _bufferindex <= _buffermaxitems-1; _bufferindex++) {
byte[] _readin = (byte[])(_audiobuffer.Get(_bufferindex));
for (int _j = 0; _j <= _buffersize-1; _j++) {
if (_sampleindex<8192) { 
int _low = Bit.And(_readin[_j+_j],255);
int _high = Bit.And(_readin[_j+_j+1],255);
// The last term sign-extends: bytes 0x00 and 0xFF give 0 + 65280 − 65536 = −256, while a high byte
// below 128 adds nothing.
_fft_re[_sampleindex] = _low+Bit.ShiftLeft(_high,8)+Bit.And(_high,128)*-512;
_fft_im[_sampleindex] = 0.0;
// Keeps the time-domain sample, since the FFT below overwrites _fft_re.
_audiodata[_sampleindex] = _fft_re[_sampleindex];
_sampleindex++;
 };
 }
 }
// Buffers are accepted again; the window keeps rolling while this tick analyses.
_recordpaa = Common.True;
 // pack the 8192 real samples as 4096 complex values
for (int _i = 0; _i <= 4095; _i++) {
// Works in place because the loop ascends: step i reads indices 2i and 2i+1, which no earlier step
// has written, since earlier steps wrote only indices below i.
_fft_re[_i] = _fft_re[_i+_i];
_fft_im[_i] = _fft_re[_i+_i+1];
 }
// The transform below runs over 4096 complex points.
_antall = 4096.0;
 // bit reversal reordering
double _reverseindex = 2048.0;
// Bit reversal over 12 bits. Indices 0 and 4095 map to themselves, so the loop covers 1 to 4094,
// and _reverseindex starts at 2048, the reversal of 1.
for (int _i = 1; _i <= 4094; _i++) {
// Swapping only when i is below its reversal exchanges each pair once; a second swap at the
// partner index would undo the first.
if (_i<_reverseindex) { 
double _toppstorere = _fft_re[(int) _reverseindex];
double _toppstoreim = _fft_im[(int) _reverseindex];
_fft_re[(int) _reverseindex] = _fft_re[_i];
_fft_im[(int) _reverseindex] = _fft_im[_i];
_fft_re[_i] = _toppstorere;
_fft_im[_i] = _toppstoreim;
 };
double _m = 2048.0;
// Adds 1 to the reversed index, carrying from the top bit downward. Example: after i=1 the value
// 2048 clears to 0 with m=1024, then 1024 is added, which is the reversal of 2.
while (_m<=_reverseindex) {
_reverseindex = _reverseindex-_m;
_m = _m/2.0;
 }
_reverseindex = _reverseindex+_m;
 }
 // butterfly sizes with the matching twiddle factor steps
double[] _leveler = {0.0, 2.0, 4.0, 8.0, 16.0, 32.0, 64.0, 128.0, 256.0, 512.0, 1024.0, 2048.0, 4096.0};
// Row ur holds butterfly size 2^ur and a unit step (cos, −sin) of 2π/size: size 4 gives (0, −1)
// and size 8 gives (0.7071, −0.7071). Index 0 is unused.
double[] _wr = {0.0, -1.0, 0.0, 0.707106781186548, 0.923879532511287, 0.98078528040323, 0.995184726672197, 0.998795456205172, 0.999698818696204, 0.999924701839145, 0.999981175282601, 0.999995293809576, 0.999998823451702};
double[] _wi = {0.0, 0.0, -1.0, -0.707106781186547, -0.38268343236509, -0.195090322016128, -0.0980171403295606, -0.049067674327418, -0.0245412285229123, -0.0122715382857199, -0.00613588464915448, -0.00306795676296598, -0.00153398018628476};
for (double _ur = 1.0; _ur <= 12.0; _ur += 1.0) {
double _wplass = _leveler[(int) _ur];
double _half = _wplass/2.0;
double _stepre = _wr[(int) _ur];
double _stepim = _wi[(int) _ur];
double _ar = 1.0;
double _ai = 0.0;
// In one stage, every butterfly at position g−1 of its group shares the twiddle (_ar, _ai), which
// starts at 1 and turns one step for each g.
for (double _g = 1.0; _g <= _half; _g += 1.0) {
// Partner j = i + half; the pair becomes x[i] ± twiddle·x[j].
for (int _i = (int) (_g-1.0); _i <= 4095; _i += (int) _wplass) {
double _j = _i+_half;
double _c = _fft_re[(int) _j]*_ar-_fft_im[(int) _j]*_ai;
double _z = _fft_re[(int) _j]*_ai+_fft_im[(int) _j]*_ar;
_fft_re[(int) _j] = _fft_re[_i]-_c;
_fft_im[(int) _j] = _fft_im[_i]-_z;
_fft_re[_i] = _c+_fft_re[_i];
_fft_im[_i] = _fft_im[_i]+_z;
 }
// Complex product with the step; _sz holds the new real part so _ai is computed from the old _ar.
double _sz = _ar*_stepre-_ai*_stepim;
_ai = _ai*_stepre+_ar*_stepim;
_ar = _sz;
 }
 }
// From here on the spectrum has 8192 bins.
_antall = 8192.0;
 // split the packed result into the spectrum of the 8192 real samples
for (int _i = 1; _i <= 2047; _i++) {
// Splits the packed result Z into the spectrum E of the even samples (kept at 0..4095) and O of
// the odd samples (stored at 4096..8191): E[k] = (Z[k] + conj Z[4096−k])/2 and O[k] = (Z[k] − conj
// Z[4096−k])/(2i). Both are conjugate-symmetric, so index 4096−i receives the conjugate.
double _j = 4096-_i;
double _k = _i+4096;
double _l = 4096.0+_j;
// The statements are ordered so each O value is computed from _fft_im[i], _fft_im[j], _fft_re[i]
// and _fft_re[j] before the E assignments further down overwrite them.
_fft_re[(int) _k] = (_fft_im[_i]+_fft_im[(int) _j])/2.0;
_fft_re[(int) _l] = _fft_re[(int) _k];
_fft_im[(int) _k] = -(_fft_re[_i]-_fft_re[(int) _j])/2.0;
_fft_im[(int) _l] = -_fft_im[(int) _k];
_fft_re[_i] = (_fft_re[_i]+_fft_re[(int) _j])/2.0;
_fft_re[(int) _j] = _fft_re[_i];
_fft_im[_i] = (_fft_im[_i]-_fft_im[(int) _j])/2.0;
_fft_im[(int) _j] = -_fft_im[_i];
 }
// Bins 0 and 2048 pair with themselves: there E is the real part and O the imaginary part of Z, so
// O goes to 4096 and 6144 and all four imaginary parts become 0.
_fft_re[6144] = _fft_im[2048];
_fft_re[4096] = _fft_im[0];
_fft_im[6144] = 0.0;
_fft_im[4096] = 0.0;
_fft_im[2048] = 0.0;
_fft_im[0] = 0.0;
 // last butterfly stage over 8192 points
double _twiddlere = 1.0;
// Final stage X[k] = E[k] + W^k·O[k] and X[k+4096] = E[k] − W^k·O[k]. The constant step below
// follows the pattern of the table above and turns the twiddle by 1/8192 of a circle for each k.
double _twiddleim = 0.0;
for (double _g = 1.0; _g <= 4096.0; _g += 1.0) {
// The inner loop runs once per g, since one group spans all 8192 points.
for (int _i = (int) (_g-1.0); _i <= 8191; _i += 8192) {
double _j = _i+4096.0;
double _c = _fft_re[(int) _j]*_twiddlere-_fft_im[(int) _j]*_twiddleim;
double _z = _fft_re[(int) _j]*_twiddleim+_fft_im[(int) _j]*_twiddlere;
_fft_re[(int) _j] = _fft_re[_i]-_c;
_fft_im[(int) _j] = _fft_im[_i]-_z;
_fft_re[_i] = _c+_fft_re[_i];
_fft_im[_i] = _fft_im[_i]+_z;
 }
double _nextre = _twiddlere*0.999999705862882-_twiddleim*-0.0007669903187427;
_twiddleim = _twiddleim*0.999999705862882+_twiddlere*-0.0007669903187427;
_twiddlere = _nextre;
 }
// Bin numbers of the candidate peaks, strongest first; 0 marks an empty slot.
int[] _fregnummer = new int[10];
double _frekve;
if (_instrumentsyntetic==0) { 
for (int _i = 0; _i <= 9; _i++) {
_fregnummer[_i] = 0;
 }
 // collect the ten strongest local spectrum peaks above the noise limit, strongest first
double[] _peakpowers = new double[10];
// The powers |X|² of three consecutive bins are carried along, so each bin's power is computed
// once.
double _previouspower = _fft_re[4]*_fft_re[4]+_fft_im[4]*_fft_im[4];
double _currentpower = _fft_re[5]*_fft_re[5]+_fft_im[5]*_fft_im[5];
// Bins 5 to 240 span about 26.9 to 1292 Hz at 44100 (5.383 Hz per bin) and 29.3 to 1406 Hz at
// 48000; bin 241 is read as the last neighbour.
for (int _bin = 5; _bin <= 240; _bin++) {
double _nextpower = _fft_re[_bin+1]*_fft_re[_bin+1]+_fft_im[_bin+1]*_fft_im[_bin+1];
if (_currentpower>_previouspower && _currentpower>_nextpower && _currentpower>1.6777216E09) { 
for (int _slot = 0; _slot <= 9; _slot++) {
// Insertion into a list sorted descending: later slots shift down one and the tenth drops out.
// Empty slots hold power 0, so a qualifying peak always finds a place while slots are free.
if (_currentpower>_peakpowers[_slot]) { 
for (int _move = 9; _move > _slot; _move--) {
_fregnummer[_move] = _fregnummer[_move-1];
_peakpowers[_move] = _peakpowers[_move-1];
 }
_fregnummer[_slot] = _bin;
_peakpowers[_slot] = _currentpower;
break;
 };
 }
 };
_previouspower = _currentpower;
_currentpower = _nextpower;
 }
// Slots fill from the front, so the filled ones form a prefix and this count bounds the candidate
// loop.
int _frekvensindeks = 0;
for (int _i = 0; _i <= 9; _i++) {
if (_fregnummer[_i]>0) { 
_frekvensindeks++;
 };
 }
// With no peak the old readout stays for up to 10 such ticks; the 11th redraws the running
// background, clearing it. These ticks return without updating the level meter.
if (_frekvensindeks==0) { 
_lowsignalcount++;
if (_lowsignalcount>10) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
 };
return "";
 };
 // pick the peak whose period best matches the waveform (smallest mean difference)
int _finnes = 0;
// The start score exceeds any finite score, so the first candidate with a finite score becomes
// best; _finnes records that one did.
double _bestscore = 1.5E300;
int _bestbin = 0;
int _bestperiod = 0;
int _bestshift = 0;
int _shift = 0;
for (int _candidate = 1; _candidate <= _frekvensindeks; _candidate++) {
int _bin = _fregnummer[_candidate-1];
// 44100/8192 = 5.383 Hz per bin.
double _binwidth = _samplerate/8192.0;
double _leftmagnitude = Common.Sqrt(_fft_re[_bin-1]*_fft_re[_bin-1]+_fft_im[_bin-1]*_fft_im[_bin-1])/_antall;
double _rightmagnitude = Common.Sqrt(_fft_re[_bin+1]*_fft_re[_bin+1]+_fft_im[_bin+1]*_fft_im[_bin+1])/_antall;
// Moves the bin centre toward the stronger neighbour by up to half a bin. Example: bin 82 at 44100
// with R three times L gives 441.4 + 5.383·(2/4) = 444.1 Hz.
double _peakfrequency = _bin*(_samplerate/8192.0)+(_rightmagnitude*_binwidth-_binwidth*_leftmagnitude)/(_leftmagnitude+_rightmagnitude);
// Offsets tried on each side: 444 Hz gives round(10.1) = 10 and 82 Hz gives 55, with the result
// kept within 10..150.
int _searchwidth = (int) Common.Round(4500.0/_peakfrequency);
if (_searchwidth<10) { 
_searchwidth = 10;};
if (_searchwidth>150) { 
_searchwidth = 150;};
// Samples per period: 44100/444.1 rounds to 99.
int _period = (int) Common.Round(_samplerate/_peakfrequency);
double _score;
// Compares samples 0..period with those one period plus offset later. Longer periods use every
// 2nd, 4th or 8th sample and multiply by that step, so the score stays a mean difference per
// sample; period 535 uses step 4, that is 134 terms.
if (_period<=100) { 
_score = 1.5E300;
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 1.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (_maalsnitt/_period<_score) { 
_score = _maalsnitt/_period;
// _shift keeps the offset with the lowest mean difference for this candidate.
_shift = _offset;
 };
 }
 }else if(100<_period && _period<=500) { 
_score = 1.5E300;
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 2.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (2.0*_maalsnitt/_period<_score) { 
_score = 2.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 }else if(500<_period && _period<=1000) { 
_score = 1.5E300;
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 4.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (4.0*_maalsnitt/_period<_score) { 
_score = 4.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 }else {
_score = 1.5E300;
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 8.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (8.0*_maalsnitt/_period<_score) { 
_score = 8.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 };
// Running minimum: a better candidate takes over; otherwise the best period, bin and score are
// copied back, so the three assignments below keep the best.
if (_score<_bestscore) { 
_finnes = 1;
_bestshift = _shift;
 }else {
_period = _bestperiod;
_bin = _bestbin;
_score = _bestscore;
 };
_bestscore = _score;
_bestbin = _bin;
_bestperiod = _period;
 }
// No candidate qualified: the running background is redrawn, clearing the readout, and the level
// meter is skipped.
if (_finnes!=1) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
return "";
 };
// The matched period only decides whether to go on: outside 24..20000 Hz nothing is shown. The
// displayed frequency is interpolated from the chosen bin below.
double _detectedfrequency = _samplerate/(_bestperiod+_bestshift);
if (_detectedfrequency<24.0 || _detectedfrequency>20000.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
return "";
 };
 // interpolate the frequency of the chosen peak between its neighbour bins
double _binwidth = _samplerate/8192.0;
double _leftmagnitude = Common.Sqrt(_fft_re[_bestbin-1]*_fft_re[_bestbin-1]+_fft_im[_bestbin-1]*_fft_im[_bestbin-1])/_antall;
double _rightmagnitude = Common.Sqrt(_fft_re[_bestbin+1]*_fft_re[_bestbin+1]+_fft_im[_bestbin+1]*_fft_im[_bestbin+1])/_antall;
_frekve = _bestbin*(_samplerate/8192.0)+(_rightmagnitude*_binwidth-_binwidth*_leftmagnitude)/(_leftmagnitude+_rightmagnitude);
if (_frekve<200.0) { 
 // low notes: refine with a waveform match over two periods
int _searchwidth = (int) Common.Round(4500.0/_frekve);
if (_searchwidth<10) { 
_searchwidth = 10;};
if (_searchwidth>150) { 
_searchwidth = 150;};
// Below 200 Hz the match spans two periods. Example: 100 Hz at 44100 gives 2·441 = 882 samples,
// step 4 and width 45; a best shift of −2 then gives _frekve = 2·44100/880 = 100.23 Hz.
int _period = (int) (Common.Round(_samplerate/_frekve)*2L);
double _score = 1.5E300;
if (_period<=100) { 
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 1.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (_maalsnitt/_period<_score) { 
_score = _maalsnitt/_period;
_shift = _offset;
 };
 }
 }else if(100<_period && _period<=500) { 
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 2.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (2.0*_maalsnitt/_period<_score) { 
_score = 2.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 }else if(500<_period && _period<=1000) { 
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 4.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (4.0*_maalsnitt/_period<_score) { 
_score = 4.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 }else {
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _m = 0.0; _m <= _period; _m += 8.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _m]-_audiodata[(int) (_period+_m+_offset)]);
 }
if (8.0*_maalsnitt/_period<_score) { 
_score = 8.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 };
// period + shift spans two periods, so one period is half of it.
_frekve = 2.0*(_samplerate/(_period+_shift));
 };
 }else {
 // synthetic sound: use the highest local spectrum peak above the noise limit
// Unlike instrument mode, every qualifying peak overwrites peakbin, so the peak in the highest bin
// is used, not the strongest. Bins 5..3350 reach about 18034 Hz at 44100 and 19629 Hz at 48000.
// Bin 3351 is read as the neighbour of bin 3350.
double _previouspower = _fft_re[4]*_fft_re[4]+_fft_im[4]*_fft_im[4];
double _currentpower = _fft_re[5]*_fft_re[5]+_fft_im[5]*_fft_im[5];
int _peakbin = 0;
for (int _bin = 5; _bin <= 3350; _bin++) {
double _nextpower = _fft_re[_bin+1]*_fft_re[_bin+1]+_fft_im[_bin+1]*_fft_im[_bin+1];
if (_currentpower>_previouspower && _currentpower>_nextpower && _currentpower>1.6777216E09) { 
_peakbin = _bin;
 };
_previouspower = _currentpower;
_currentpower = _nextpower;
 }
// As in instrument mode, up to 10 ticks without a peak keep the old readout.
if (_peakbin==0) { 
_lowsignalcount++;
if (_lowsignalcount>10) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
 };
return "";
 };
// Same interpolation as instrument mode, applied to the peak in the highest bin.
double _binwidth = _samplerate/8192.0;
double _leftmagnitude = Common.Sqrt(_fft_re[_peakbin-1]*_fft_re[_peakbin-1]+_fft_im[_peakbin-1]*_fft_im[_peakbin-1])/_antall;
double _rightmagnitude = Common.Sqrt(_fft_re[_peakbin+1]*_fft_re[_peakbin+1]+_fft_im[_peakbin+1]*_fft_im[_peakbin+1])/_antall;
_frekve = (_rightmagnitude*_binwidth-_binwidth*_leftmagnitude)/(_leftmagnitude+_rightmagnitude)+_peakbin*(_samplerate/8192.0);
// Out of range: the running background is redrawn and nothing else is shown.
if (_frekve<24.0 || _frekve>20000.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_heleappen.getObject()), (Rect) (Common.Null), (Rect)(_rect_world.getObject()));
if (_instrumentsyntetic==0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_71_instrument_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_74_artificial_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_72_instrument_off.getObject()), (Rect) (Common.Null), (Rect)(_rect_instrument.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_73_artificial_on.getObject()), (Rect) (Common.Null), (Rect)(_rect_artificial.getObject()));
 };
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
return "";
 };
// Same two-period refinement as in instrument mode.
if (_frekve<200.0) { 
int _searchwidth = (int) Common.Round(4500.0/_frekve);
if (_searchwidth<10) { 
_searchwidth = 10;};
if (_searchwidth>150) { 
_searchwidth = 150;};
int _period = (int) (Common.Round(_samplerate/_frekve)*2L);
double _score = 1.5E300;
int _shift = 0;
if (_period<=100) { 
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _k = 0.0; _k <= _period; _k += 1.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _k]-_audiodata[(int) (_period+_k+_offset)]);
 }
if (_maalsnitt/_period<_score) { 
_score = _maalsnitt/_period;
_shift = _offset;
 };
 }
 }else if(100<_period && _period<=500) { 
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _k = 0.0; _k <= _period; _k += 2.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _k]-_audiodata[(int) (_period+_k+_offset)]);
 }
if (2.0*_maalsnitt/_period<_score) { 
_score = 2.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 }else if(500<_period && _period<=1000) { 
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _k = 0.0; _k <= _period; _k += 4.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _k]-_audiodata[(int) (_period+_k+_offset)]);
 }
if (4.0*_maalsnitt/_period<_score) { 
_score = 4.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 }else {
for (int _offset = -_searchwidth; _offset <= _searchwidth; _offset++) {
double _maalsnitt = 0.0;
for (double _k = 0.0; _k <= _period; _k += 8.0) {
_maalsnitt += Common.Abs(_audiodata[(int) _k]-_audiodata[(int) (_period+_k+_offset)]);
 }
if (8.0*_maalsnitt/_period<_score) { 
_score = 8.0*_maalsnitt/_period;
_shift = _offset;
 };
 }
 };
_frekve = 2.0*(_samplerate/(_period+_shift));
 };
 };
 // note number in semitones above 24.5 Hz (G) and the deviation in 5 cent steps
int _notenumber = (int) Common.Round(17.31234*Common.Logarithm(_frekve/24.5,Math.E));
// Deviation from the exact note pitch 24.5·2^(n/12), counted in 5-cent steps. Example: 440 Hz
// gives 17.31234·ln(440/24.5) = 50.0, note 50, whose pitch is 440.0 Hz, so the step is 0; 445 Hz
// is 19.6 cents sharp and rounds to step 4.
int _cents = (int) Common.Round(Common.Logarithm(_frekve/(24.5*Common.Power(2.0,_notenumber/12.0)),2.0)*1200.0/5.0);
// Floor keeps the remainder in 0..11 for any note number. Note 50 gives 2 and draws
// _bm_043_notenavn_a; each case first draws _bm_034 to clear the previous name.
switch ((int) (_notenumber-Common.Floor(_notenumber/12.0)*12.0)) {
case 0: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_037_notenavn_g.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 1: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_047_notenavn_ab_gsharp.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 2: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_043_notenavn_a.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 3: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_036_notenavn_bb_asharp.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 4: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_042_notenavn_b.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 5: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_041_notenavn_c.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 6: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_046_notenavn_db_csharp.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 7: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_040_notenavn_d.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 8: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_045_notenavn_eb_dsharp.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 9: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_039_notenavn_e.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 10: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_038_notenavn_f.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
case 11: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_044_notenavn_gb_fsharp.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
default: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_034_notenavn_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_notenavn.getObject()));
 break; }
}
;
// Steps +10 down to −10 map to cases 0 to 20, and any other value reaches default, which draws
// _bm_002. Example: step 4 is at position 6 and draws _bm_017_naal_pluss_20_cent_mindre.
switch (BA.switchObjectToInt(_cents,10,9,8,7,6,5,4,3,2,1,0,-1,-2,-3,-4,-5,-6,-7,-8,-9,-10)) {
case 0: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_027_naal_pluss_50_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 1: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_026_naal_pluss_45_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 2: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_025_naal_pluss_40_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 3: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_020_naal_pluss_35_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 4: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_019_naal_pluss_30_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 5: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_018_naal_pluss_25_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 6: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_017_naal_pluss_20_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 7: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_016_naal_pluss_15_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 8: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_015_naal_pluss_10_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 9: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_014_naal_pluss_5_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 10: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_003_naal_0_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 11: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_004_naal_minus_5_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 12: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_005_naal_minus_10_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 13: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_006_naal_minus_15_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 14: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_007_naal_minus_20_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 15: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_008_naal_minus_25_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 16: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_009_naal_minus_30_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 17: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_010_naal_minus_35_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 18: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_011_naal_minus_40_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 19: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_012_naal_minus_45_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
case 20: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_013_naal_minus_50_cent_mindre.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
default: {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_002_naal_helt_vekke.getObject()), (Rect) (Common.Null), (Rect)(_rect_naal.getObject()));
 break; }
}
;
 // frequency readout: clear the box, then draw "Hz" and the digits from right to left
_rect_frekvens.setLeft(150);
// Clears the box over x 150..330, y 500..585; the row then narrows to y 535..561 for the 26-high
// glyphs.
_rect_frekvens.setTop(500);
_rect_frekvens.setRight(330);
_rect_frekvens.setBottom(585);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_048_frekvens_rute_tom.getObject()), (Rect) (Common.Null), (Rect)(_rect_frekvens.getObject()));
_rect_frekvens.setTop(535);
_rect_frekvens.setBottom(561);
// One decimal, at least two integer digits and no grouping, so 440 Hz becomes "440.0".
String _frekvenstext = Common.NumberFormat2(_frekve,2,1,1,Common.False);
// Moves the text 10 right for each character fewer than 7. Example: "440.0" has 5, giving 220 − 20
// = 200, so Hz lands at x 265..317.
int _index = 220-(7-_frekvenstext.length())*10;
_rect_frekvens.setLeft(_index+65);
_rect_frekvens.setRight(_index+65+52);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_hz.getObject()), (Rect)(_rect_frekvens.getObject()));
// Lengths 4 to 7 cover "24.0" up to "20000.0"; for other lengths only Hz is drawn.
if ((_frekvenstext.length()>3) && (_frekvenstext.length()<8)) { 
for (int _i = 0; _i <= _frekvenstext.length()-1; _i++) {
// Characters are read from the right, so i=0 is the last digit.
int _k = Common.Asc(_frekvenstext.charAt(_frekvenstext.length()-1-_i));
// Target x from the right is index +37, +24, +10, −10, −30, −50, −70. Example "440.0" at index
// 200: '0' at 237, '.' at 224, '0' at 210, '4' at 190, '4' at 170.
switch (BA.switchObjectToInt(_i,0,1,2,3,4,5,6)) {
case 0: {
if (_k==46) { 
 // decimal point
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index+37);
_rect_frekvens.setRight(_index+37+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
 // digit 0-9
_rect_tall.setLeft((_k-48)*26);
// Digit d (character code 48+d) is cut from x 26·d of the strip; '4' comes from 104..130.
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index+37);
_rect_frekvens.setRight(_index+37+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
case 1: {
if (_k==46) { 
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index+24);
_rect_frekvens.setRight(_index+24+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
_rect_tall.setLeft((_k-48)*26);
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index+24);
_rect_frekvens.setRight(_index+24+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
case 2: {
if (_k==46) { 
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index+10);
_rect_frekvens.setRight(_index+10+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
_rect_tall.setLeft((_k-48)*26);
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index+10);
_rect_frekvens.setRight(_index+10+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
case 3: {
if (_k==46) { 
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index-10);
_rect_frekvens.setRight(_index-10+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
_rect_tall.setLeft((_k-48)*26);
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index-10);
_rect_frekvens.setRight(_index-10+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
case 4: {
if (_k==46) { 
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index-30);
_rect_frekvens.setRight(_index-30+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
_rect_tall.setLeft((_k-48)*26);
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index-30);
_rect_frekvens.setRight(_index-30+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
case 5: {
if (_k==46) { 
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index-50);
_rect_frekvens.setRight(_index-50+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
_rect_tall.setLeft((_k-48)*26);
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index-50);
_rect_frekvens.setRight(_index-50+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
case 6: {
if (_k==46) { 
_rect_tall.setLeft(260);
_rect_tall.setRight(286);
_rect_frekvens.setLeft(_index-70);
_rect_frekvens.setRight(_index-70+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 }else {
_rect_tall.setLeft((_k-48)*26);
_rect_tall.setRight((_k-48)*26+26);
_rect_frekvens.setLeft(_index-70);
_rect_frekvens.setRight(_index-70+26);
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_tall_punktum_hz.getObject()), (Rect)(_rect_tall.getObject()), (Rect)(_rect_frekvens.getObject()));
 };
 break; }
}
;
 }
 };
 // input level in dB from seven sample points
double _v = Common.Logarithm(((Common.Abs(_audiodata[800])+1.0)/32769.0
        +(Common.Abs(_audiodata[1600])+1.0)/32769.0+(Common.Abs(_audiodata[2400])+1.0)/32769.0
        +(Common.Abs(_audiodata[3200])+1.0)/32769.0+(Common.Abs(_audiodata[4000])+1.0)/32769.0
        +(Common.Abs(_audiodata[4800])+1.0)/32769.0+(Common.Abs(_audiodata[5600])+1.0)/32769.0)
        /7.0,10.0)*20.0;
// The level is 20·log10 of the mean of (|s|+1)/32769 over seven samples 800 apart, in 12 dB bands.
// Example: seven samples of magnitude 1000 give 20·log10(1001/32769) = −30.3 dB, just below −30,
// so _bm_030 is drawn.
if (_v>-6.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_033_volum_paa_fem.getObject()), (Rect) (Common.Null), (Rect)(_rect_volum.getObject()));
 }else if (_v>-18.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_032_volum_paa_fire.getObject()), (Rect) (Common.Null), (Rect)(_rect_volum.getObject()));
 }else if (_v>-30.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_031_volum_paa_tre.getObject()), (Rect) (Common.Null), (Rect)(_rect_volum.getObject()));
 }else if (_v>-42.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_030_volum_paa_to.getObject()), (Rect) (Common.Null), (Rect)(_rect_volum.getObject()));
 }else if (_v>-54.0) { 
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_029_volum_paa_en.getObject()), (Rect) (Common.Null), (Rect)(_rect_volum.getObject()));
 }else {
mostCurrent._canvas_world.DrawBitmap((android.graphics.Bitmap)(_bm_028_volum_alle_av.getObject()), (Rect) (Common.Null), (Rect)(_rect_volum.getObject()));
 };
// A drawn result ends the streak of ticks without a peak.
_lowsignalcount = 0;
mostCurrent._canvas_activity.DrawBitmap((android.graphics.Bitmap)(_bm_world.getObject()), (Rect) (Common.Null), (Rect)(_rect_activity.getObject()));
mostCurrent._activity.Invalidate();
return "";
 };
// Reached while waiting for the first buffer, after measuring it, or while the window is not yet
// full; nothing is drawn then.
return "";
}
}
