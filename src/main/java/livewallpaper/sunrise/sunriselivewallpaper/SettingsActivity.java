/*
 * Shows the preference screen inflated from res/xml/settings; PreferenceActivity stores each value
 * in the app's default shared preferences.
 */
package livewallpaper.sunrise.sunriselivewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// The wallpaper's settings screen, named by android:settingsActivity in res/xml/wallpaper.xml.
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
