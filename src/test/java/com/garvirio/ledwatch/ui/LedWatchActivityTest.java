/*
 * Robolectric tests that drive LedWatchActivity through its lifecycle controller and check the
 * clock face, the greeting, the wake lock, rotation, back handling, the LED lookup and the help
 * dialog. Each test gets a fresh activity that is already set up, and clock ticks are made by
 * calling the update handler directly rather than by waiting on a timer. The greeting test changes
 * the process-wide default locale and time zone, and restores both in a finally block so later
 * tests see the originals.
 */
package com.garvirio.ledwatch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Message;
import android.os.PowerManager.WakeLock;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LedWatchActivityTest {
	/**
	 * setup() creates, starts and resumes the activity, so each test body begins with a visible
	 * activity.
	 */
	private final ActivityController<LedWatchActivity> controller = Robolectric.buildActivity(LedWatchActivity.class).setup();
	private final LedWatchActivity activity = controller.get();

	private String text(int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs one clock update synchronously and returns the time as displayed.
	 */
	private String tick() {
		activity.updateClockHandler.handleMessage(new Message());
		return text(R.id.TimeTextView);
	}

	@Test
	public void clockFaceShowsTimeAmPmDateAndGreeting() {
		// The character between hours and minutes is a colon or a space, depending on which tick
		// this is.
		assertTrue(tick().matches("\\d\\d[: ]\\d\\d"));
		assertTrue(text(R.id.txtAmPm).matches("AM|PM"));
		assertTrue(text(R.id.txtDate).matches("\\w{3}, \\d{1,2} \\w{3} \\d{4}"));
		assertTrue(text(R.id.txtMsg).startsWith("Good "));
	}

	@Test
	public void twoTicksAlternateColonAndSpace() {
		String first = tick(), second = tick();
		// Index 2 is the separator in the five-character time, so its change shows the blink.
		assertNotEquals(first.charAt(2), second.charAt(2));
		assertTrue((first + second).contains(":") && (first + second).contains(" "));
	}

	@Test
	public void greetingFollowsTheHour() {
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		Object[][] cases = {
			{9, R.string.txt_morning}, {12, R.string.txt_afternoon}, {18, R.string.txt_evening}, {0, R.string.txt_night}};
		try {
			// Arabic (Egypt) has its own AM/PM markers and digits.
			for (Locale l : new Locale[] {Locale.US, Locale.forLanguageTag("ar-EG")}) {
				Locale.setDefault(l);
				for (Object[] c : cases) {
					// Half past the wanted hour, so the minutes left before the hour turns don't matter.
					long utcMinute = System.currentTimeMillis() / 60000 % 1440;
					// Adding 1440 keeps the remainder non-negative; for example, at UTC 10:00
					// (minute 600) and hour 9, this gives (570 - 600 + 1440) % 1440 = 1410.
					long offset = ((int)c[0] * 60 + 30 - utcMinute + 1440) % 1440;
					// Folds the offset into -720 to 720 minutes, so 1410 becomes -30 and local
					// time reads 09:30.
					if (offset > 720) offset -= 1440;
					// Minutes times 60000 gives the raw offset in milliseconds.
					TimeZone.setDefault(new SimpleTimeZone((int)(offset * 60000), "Test"));
					tick();
					assertEquals(l + " hour " + c[0], activity.getString((int)c[1]), text(R.id.txtMsg));
				}
			}
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void pauseReleasesAndResumeHoldsTheWakeLock() {
		// The lock is already held because setup() resumed the activity.
		WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void rotationResizesTheTimeInTheSameActivity() {
		// A copy, so the resources' own configuration object is left unchanged.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// The same instance shows the rotation was handled without recreating the activity.
		assertSame(activity, controller.get());
		// getTextSize returns pixels, so sp() converts the expected size with the display metrics.
		assertEquals(sp(200), ((TextView)activity.findViewById(R.id.TimeTextView)).getTextSize(), 0.01f);
		config = new Configuration(config);
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals(sp(140), ((TextView)activity.findViewById(R.id.TimeTextView)).getTextSize(), 0.01f);
	}

	private float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
	}

	@Test
	public void backFinishesAndKillsTheProcess() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Passes only if the activity killed its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void missingLedIsIgnored() {
		// Passes as long as an unknown LED name does not throw.
		activity.setLedState("no-such-led", 255);
	}

	@Test
	public void helpOpensClosesAndOpensTheSameDialog() {
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(activity.getString(R.string.txt_help_dialog_0), ((TextView)help.findViewById(R.id.TextView01)).getText().toString());
		help.findViewById(R.id.btnCloseHelp).performClick();
		assertFalse(help.isShowing());
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		// The second menu click shows the same dialog instance instead of a new one.
		assertSame(help, ShadowDialog.getLatestDialog());
		assertTrue(help.isShowing());
	}
}
