/*
 * Each report reads the players through their shadows and then clears ShadowLog, so the ad lines
 * it prints belong only to the step just taken. The steps go through the settings checkbox, so
 * each tick flips "touch": on, off, on.
 */
package livewallpaper.sunrise.sunriselivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

// The start (README): plays the wallpaper host once through and prints what happens after each step.
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Host host = new Host();
		report("created", host);
		host.show(true);
		report("shown", host);
		PreferenceActivity settings = host.openSettings();
		for (String step : new String[] { "sound on", "sound off", "sound on" }) {
			Host.tick(settings);
			report(step, host);
		}
		host.show(false);
		report("hidden", host);
		host.engine.onDestroy();
		report("destroyed", host);
	}

	private static void report(String step, Host host) {
		System.out.println(step + ":\n  video: " + describe(host.video) + "\n  sound: " + describe(host.sound)
				+ "\n  kDisplayTimes: " + host.service.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("kDisplayTimes", 0));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			System.out.println("  ad: " + item.msg);
		}
		// Clearing keeps the next report from printing ad lines again.
		ShadowLog.clear();
	}

	private static String describe(MediaPlayer player) {
		ShadowMediaPlayer shadow = shadowOf(player);
		// A released player is described by its state alone; otherwise its looping flag and source
		// URI follow.
		return shadow.getState() + (shadow.getState() == ShadowMediaPlayer.State.END ? ""
				: (player.isLooping() ? ", looping, " : ", not looping, ") + shadow.getSourceUri());
	}
}
