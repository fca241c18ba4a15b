/*
 * Builds the service through Robolectric, creates one engine on a fresh surface, and hands the
 * engine's two private players to callers so their shadow state can be checked. Every action that
 * reaches the engine or the preferences ends with idle(), so work queued on the main looper, such
 * as preference listeners and posted ad loads, has run before anyone asserts. The clips' media
 * info must be registered before engine.onCreate, because Robolectric's player rejects a data
 * source it has no info for.
 */
package livewallpaper.sunrise.sunriselivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

// The wallpaper host's part (a phone's picker and home screen), shared by the start and the tests:
// it binds the service, creates its engine on a surface, shows and hides it, and opens its settings.
class Host {

	/**
	 * Prefix of the app's raw-resource URIs; a clip name appended gives the exact URI that the
	 * tests compare with getSourceUri.
	 */
	static final String RAW = "android.resource://livewallpaper.sunrise.sunriselivewallpaper/raw/";

	/**
	 * Field initialisers run before the constructor body, so the service and its engine exist
	 * before any clip info is registered.
	 */
	final MainActivity service = Robolectric.setupService(MainActivity.class);
	final WallpaperService.Engine engine = service.onCreateEngine();
	final MediaPlayer video;
	final MediaPlayer sound;

	Host() {
		// Decoding the clips is the device's work: Robolectric's players are told of them.
		for (String clip : new String[] { "sunset", "sunsetsound" }) {
			// MediaInfo(1000, 0) gives each clip a 1000 ms duration and no preparation delay, so
			// preparing completes at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RAW + clip),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		engine.onCreate(new SurfaceView(service).getHolder());
		// Reads the engine's private fields by name: video is "mp" and sound is "player", and
		// renaming either field breaks every test.
		video = ReflectionHelpers.getField(engine, "mp");
		sound = ReflectionHelpers.getField(engine, "player");
		// As on a device, a call in a wrong state puts the player in its error state or throws.
		shadowOf(video).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	void show(boolean visible) {
		engine.onVisibilityChanged(visible);
		idle();
	}

	// The Settings button: opens the activity that the wallpaper's XML names.
	PreferenceActivity openSettings() throws Exception {
		// Resolves this package's wallpaper service by its action, with GET_META_DATA so
		// WallpaperInfo can parse the wallpaper XML and read the settings activity from it.
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(service.getPackageName());
		WallpaperInfo info = new WallpaperInfo(service, service.getPackageManager()
				.resolveService(intent, PackageManager.GET_META_DATA));
		// setup() runs create, start and resume, so the list view exists when tick() clicks it;
		// asSubclass throws if the named class is not a PreferenceActivity.
		return Robolectric.buildActivity(Class.forName(info.getSettingsActivity())
				.asSubclass(PreferenceActivity.class)).setup().get();
	}

	// A tap on the settings screen's only checkbox.
	static void tick(PreferenceActivity settings) {
		// Clicks list position 0 with no view and id 0, which toggles the first preference; idle()
		// then lets its change listener run.
		settings.getListView().performItemClick(null, 0, 0);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
