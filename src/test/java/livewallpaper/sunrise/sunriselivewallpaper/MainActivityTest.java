/*
 * Each test gets a fresh Host and engine, because JUnit makes a new instance per test, and prefs
 * is the default store that the settings screen writes. Tests change the "touch" key either
 * directly or through the settings checkbox. They then check the players' states and sources, the
 * kDisplayTimes counter, and the "Ads" log lines written by the stub interstitial.
 */
package livewallpaper.sunrise.sunriselivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Host host = new Host();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.service);

	/**
	 * commit() writes synchronously; the idle afterwards lets any preference listener react before
	 * the test asserts.
	 */
	private void setTouch(boolean on) {
		prefs.edit().putBoolean("touch", on).commit();
		Host.idle();
	}

	private int displayTimes() {
		// The default of -1 tells a counter that was never written apart from one stored as 0.
		return host.service.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("kDisplayTimes", -1);
	}

	@Test
	public void shownPlaysTheShippedSunsetClipLoopingAndNoSoundWhileTouchIsOff() {
		host.show(true);
		assertTrue(host.video.isPlaying());
		assertTrue(host.video.isLooping());
		assertEquals(Uri.parse(Host.RAW + "sunset"), shadowOf(host.video).getSourceUri());
		Resources res = host.service.getResources();
		// A non-zero id proves the clip is really packaged, not only registered with the shadow.
		assertNotEquals(0, res.getIdentifier("sunset", "raw", host.service.getPackageName()));
		assertFalse(host.sound.isPlaying());
		host.show(false);
		// Under EMULATE, a call made in a wrong state would show here as ERROR, so hiding must not
		// touch a sound player that never started.
		assertNotEquals(State.ERROR, shadowOf(host.sound).getState());
	}

	@Test
	public void touchPlaysTheSoundLoopingWhileShownAndHidingStopsOnlyTheSound() {
		setTouch(true);
		host.show(true);
		assertTrue(host.sound.isPlaying());
		assertTrue(host.sound.isLooping());
		assertEquals(Uri.parse(Host.RAW + "sunsetsound"), shadowOf(host.sound).getSourceUri());
		setTouch(false);
		assertFalse(host.sound.isPlaying());
		setTouch(true);
		assertTrue(host.sound.isPlaying());
		host.show(false);
		assertFalse(host.sound.isPlaying());
		// Hiding stops only the sound; the video still reports playing.
		assertTrue(host.video.isPlaying());
	}

	@Test
	public void tickingTheSettingsCheckboxSetsTouchAndStartsTheSound() throws Exception {
		host.show(true);
		PreferenceActivity settings = host.openSettings();
		// Opening the settings screen must not drive the sound player into a wrong state.
		assertNotEquals(State.ERROR, shadowOf(host.sound).getState());
		Host.tick(settings);
		assertTrue(prefs.getBoolean("touch", false));
		assertTrue(host.sound.isPlaying());
	}

	@Test
	public void everySecondSwitchingOnShowsOneInterstitial() {
		host.show(true);
		setTouch(true);
		// The first switch-on stores 1 and logs no ad; switching off keeps 1; the second switch-on
		// resets the counter to 0 and logs exactly one "Ads" line.
		assertEquals(1, displayTimes());
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
		setTouch(false);
		assertEquals(1, displayTimes());
		setTouch(true);
		assertEquals(0, displayTimes());
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void destroyReleasesBothPlayers() {
		setTouch(true);
		host.show(true);
		host.engine.onDestroy();
		// END is the state that release() leaves a player in.
		assertEquals(State.END, shadowOf(host.video).getState());
		assertEquals(State.END, shadowOf(host.sound).getState());
	}
}
