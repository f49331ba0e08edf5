/*
 * Shows a digital clock with a blinking colon, the date, the AM/PM marker and a time-of-day
 * greeting. While the activity is in front, it keeps the screen on and sets LED brightness through
 * sysfs. A Timer thread ticks every second and posts a message to updateClockHandler, which
 * formats the current time and updates the four text views. The isVisible flag carries over from
 * one tick to the next and swaps the colon for a space on alternate ticks. onCreate must run first
 * because it builds the views, the wake lock and the timer.
 */
package com.garvirio.ledwatch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LedWatchActivity extends Activity {
	private PowerManager			prmgr;
	private WakeLock				wklck;
	/**
	 * Flipped after every tick; when false, the next tick draws "hh mm", so the colon shows one
	 * second and hides the next.
	 */
	private boolean isVisible    = true;
	private TextView txtTimer    = null;
	private TextView txtDateView = null;
	private TextView txtState    = null;
	private TextView txtMessage  = null;
	/**
	 * Created on the first help-menu selection and then reused.
	 */
	HelpDialog dlHelp            = null;
	private Timer timer;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	
		txtTimer    = findViewById(R.id.TimeTextView);
		txtDateView = findViewById(R.id.txtDate);
		txtState    = findViewById(R.id.txtAmPm);
		txtMessage  = findViewById(R.id.txtMsg);

		handleOrientation(getResources().getConfiguration().orientation);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGIT.TTF");
		txtTimer.setTypeface(typeface);
		txtDateView.setTypeface(typeface);
		txtState.setTypeface(typeface);
		txtMessage.setTypeface(typeface);
		
		prmgr = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on at full brightness while held; onPause releases it.
		wklck = prmgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG:");
		wklck.acquire();
		
		// Lights the blue LED and turns the button backlight off; onPause reverses both.
		setLedState("blue", 255);
		setLedState("button-backlight", 0);

		timer = new Timer("LCDClockTimer");
		// Fires at once and then every 1000 ms on the timer's own thread, so each run only posts a
		// message.
		timer.scheduleAtFixedRate(new SendMessageTask(), 0, 1000);
	}
	
	public void onPause() {
		setLedState("button-backlight", 255);
		setLedState("blue", 0);
		// onResume checks isHeld before acquiring, so the lock is never taken twice.
		wklck.release();
		super.onPause();
	}
	public void onResume() {
		super.onResume();
		
		setLedState("button-backlight", 0);
		setLedState("blue", 255);
		// onCreate already holds the lock on first start
		if (!wklck.isHeld()) {
			wklck.acquire();
		}
	}
	
	public void onDestroy() {
		// Stops the timer thread so no more ticks are posted.
		timer.cancel();
		super.onDestroy();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the whole process is ended.
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		handleOrientation(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}
	
	public void handleOrientation(int orientation) {
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Landscape gets the larger 200 because the screen is wider.
			txtTimer.setTextSize(140);
		} else {
			txtTimer.setTextSize(200);
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_help:
				if(dlHelp == null)
					dlHelp = new HelpDialog(this);
				dlHelp.show();
				break;

			default:
				break;
		}
		// Returning false lets default menu processing continue after the dialog is shown.
		return false;
	}

	/**
	 * Writes the number as text to the LED's brightness file, e.g. "blue" with 255 writes "255" to
	 * /sys/class/leds/blue/brightness; any exception is caught and ignored, leaving the LED as it
	 * was.
	 */
	public void setLedState(String name, int state) {
		try {
			FileWriter fwrite = new FileWriter("/sys/class/leds/" + name + "/brightness");
			fwrite.write(Integer.toString(state));
			fwrite.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Built on the UI thread, so handleMessage runs there and may touch the views the timer thread
	 * cannot.
	 */
	Handler updateClockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) { 
        	String DateMask = "hh:mm";
        	if(!isVisible) DateMask = "hh mm";
        	
            SimpleDateFormat frmtHour  = new SimpleDateFormat("h", Locale.US);
            SimpleDateFormat frmtTimer = new SimpleDateFormat(DateMask);
            SimpleDateFormat frmtMarker = new SimpleDateFormat("a");
            SimpleDateFormat frmtDate  = new SimpleDateFormat("E, d MMM y");
            // The marker is shown in the device's language, so it is matched against the AM and PM it is formatted from.
            String[] markers = frmtMarker.getDateFormatSymbols().getAmPmStrings();
            
    		String timeString = frmtTimer.format(new Date());
    		String timeMarker = frmtMarker.format(new Date());
    		String hourStr    = frmtHour.format(new Date());
    		String dateStr    = frmtDate.format(new Date());
    		
    		txtTimer.setText(timeString);
    		txtState.setText(timeMarker);
    		txtDateView.setText(dateStr);
    		
    		// "h" gives 1 to 12. Morning is 1 to 11 AM, afternoon 12 to 4 PM and evening 5 to 8 PM;
    		// every other hour falls to night.
    		int hour = Integer.parseInt(hourStr);
    		// Trace: 12 PM gives hour 12 and fails here, then 12 % 12 = 0 < 5 makes it afternoon;
    		// 12 AM fails every branch and becomes night.
    		if((hour < 12) && timeMarker.equals(markers[Calendar.AM])) {
    			txtMessage.setText(getString(R.string.txt_morning));
    		} else if((hour % 12 < 5) && timeMarker.equals(markers[Calendar.PM])) {
    			txtMessage.setText(getString(R.string.txt_afternoon));
    		} else if(((hour > 4) && (hour < 9)) && timeMarker.equals(markers[Calendar.PM])) {
    			txtMessage.setText(getString(R.string.txt_evening));
    		} else {
    			txtMessage.setText(getString(R.string.txt_night));
    		}
    		isVisible = !isVisible;
            super.handleMessage(msg);
        }
    };
    
    public class SendMessageTask extends TimerTask { 
        public void run() {
        	// The empty message only signals a tick; the handler reads the time itself.
        	updateClockHandler.sendMessage(new Message()); 
        } 
    }
}
