/*
 * Plays a looping video resource on the live wallpaper's surface through one MediaPlayer and,
 * while the "touch" boolean preference is true, a looping sound resource through a second player.
 * onCreate builds both players, attaches the video player to a wrapped surface holder, installs
 * prepared listeners that start playback, and registers a preference listener. Each time the
 * wallpaper becomes visible, play() prepares the players asynchronously, and the prepared
 * listeners start them. Turning the preference on reloads the sound and counts such changes in a
 * separate preferences file, loading an interstitial ad on every second one. Hiding the wallpaper
 * or turning the preference off stops the sound.
 */
package livewallpaper.sunrise.sunriselivewallpaper;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

@SuppressLint("NewApi")
public class MainActivity extends WallpaperService {

	private static final String TAG = "MovieLiveWallpaperService";

	@Override
	public Engine onCreateEngine() {

		return new MovieLiveWallpaperEngine();
	}

	class MovieLiveWallpaperEngine extends Engine {
		/**
		 * Renders the video onto the wallpaper surface; the sound is kept on the separate player
		 * below.
		 */
		private MediaPlayer mp;
		private MediaPlayer player;
		private AdView mAdView;
		/**
		 * Replaced with a new instance on every preference change that happens while "touch" is
		 * true.
		 */
		InterstitialAd mInterstitialAd;
		boolean checkBoxValue;

		/**
		 * Kept in a field so the same instance can be unregistered in onDestroy, and because the
		 * preferences framework holds registered listeners only weakly.
		 */
		private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

		MovieLiveWallpaperEngine() {

		}

		/**
		 * Unregisters the listener before releasing the players, so no preference change can reach
		 * a released player.
		 */
		public void onDestroy() {
			super.onDestroy();
			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
					.unregisterOnSharedPreferenceChangeListener(prefListener);
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				if (player.isPlaying()) {
					player.stop();
				}
				try {
					mp.release();
					player.release();
					mp = null;
					player = null;
				} catch (IllegalArgumentException e) {
				}
			}
		}

		@Override
		public void onCreate(final SurfaceHolder holder) {
			super.onCreate(holder);

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());

			try {
				mp = new MediaPlayer();
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

				player = new MediaPlayer();

				// The wrapper drops the player's keep-screen-on requests instead of passing them
				// to the engine's holder.
				mp.setDisplay(new MySurfaceHolder(holder));

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			}
			// Runs after every completed prepareAsync on the video player, so each
			// visibility-triggered preparation restarts the video and reattaches the display.
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					mp.setDisplay(new MySurfaceHolder(holder));
				}
			});

			// Reads "touch" again when preparation finishes, so a sound prepared just before the
			// preference was turned off is not started.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer curplayer) {
					SharedPreferences sharedPreferences = PreferenceManager
							.getDefaultSharedPreferences(getBaseContext());
					boolean music = sharedPreferences.getBoolean("touch",
							false);
					if (music) {
						curplayer.start();
					}
				}
			});

			try {
				// The video source is set only once; later prepareAsync calls in play() reuse it.
				// A failure here is ignored and leaves the player without a source.
				mp.setDataSource(MainActivity.this, Uri
						.parse("android.resource://livewallpaper.sunrise.sunriselivewallpaper/raw/sunset"));
			} catch (Exception e) {

			}

			// Fires for a change to any key, not only "touch", and acts whenever "touch" reads
			// true at that moment.
			prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

				public void onSharedPreferenceChanged(
						SharedPreferences prefs, String key) {
					try {
						boolean music = prefs.getBoolean("touch", false);
						if (music) {

							player.reset();
							player.setDataSource(MainActivity.this, Uri
									.parse("android.resource://livewallpaper.sunrise.sunriselivewallpaper/raw/sunsetsound"));
							player.prepareAsync();
							mInterstitialAd = new InterstitialAd(
									MainActivity.this);
							mInterstitialAd
									.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");

							SharedPreferences sharedPreferences = getSharedPreferences(
									"MyPreferences", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							// The count alternates between 0 and 1: starting at 0, the first
							// qualifying change stores 1; the second sees 1, loads an ad and
							// stores 0, so ads load on the second, fourth, and later even-numbered
							// changes.
							int displayTimes = sharedPreferences.getInt(
									"kDisplayTimes", 0);
							if (displayTimes == 1) {
								displayTimes = 0;
								AdRequest adRequest = new AdRequest.Builder()
										.build();

								// Load ads into Interstitial Ads
								mInterstitialAd.loadAd(adRequest);

								// The ad is shown only when its load completes.
								mInterstitialAd.setAdListener(new AdListener() {
									public void onAdLoaded() {
										showInterstitial();
									}
								});

							} else {
								displayTimes += 1;

							}
							// Store the updated value to 'kDisplayTimes' in
							// Shared Preferences
							editor.putInt("kDisplayTimes", displayTimes);

							// Commit the changes
							editor.commit();

						} else if (player.isPlaying()) {
							// Turning "touch" off stops the sound only if it is currently playing;
							// the video is not affected.
							player.stop();
						}
					} catch (Exception e) {
					}
				}
			};

			prefs.registerOnSharedPreferenceChangeListener(prefListener);
		}

		private void showInterstitial() {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}

		protected void onStop() {
			mp.stop();
			mp.release();
			mp = null;
			player.stop();
			player.reset();
			player.release();
		}

		/**
		 * Becoming visible restarts the preparation of both players; becoming hidden stops only
		 * the sound, so the video player is left in its current state.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {

			super.onVisibilityChanged(visible);
			if (visible) {
				try {
					play();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {

				if (player.isPlaying()) {
					player.stop();
				}

			}
		}

		/**
		 * A stopped MediaPlayer must be prepared again before it can start, so each call stops the
		 * video and prepares it again; the prepared listener then starts it. Exceptions from calls
		 * made in the wrong player state are ignored.
		 */
		private void play() throws IOException {
			if (mp.isPlaying()) {
				mp.stop();
			}

			
			try {
				mp.prepareAsync();
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			}
			try {
				player.prepareAsync();
			} catch (Exception e) {
				
			}
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean music = prefs.getBoolean("touch", false);

			// Resetting returns the sound player to the idle state so its source can be set again;
			// when "touch" is false it stays idle with no source.
			player.reset();
			if (music) {

				player.setDataSource(MainActivity.this, Uri
						.parse("android.resource://livewallpaper.sunrise.sunriselivewallpaper/raw/sunsetsound"));
				player.prepareAsync();

			}
			// Registering the same listener instance again does not add a second entry.
			prefs.registerOnSharedPreferenceChangeListener(prefListener);

			mp.setLooping(true);
			player.setLooping(true);

		}

		private void play1() {
			if (player.isPlaying()) {
				player.stop();
			} else {

				try {
					player.prepareAsync();
				} catch (IllegalArgumentException e) {
				} catch (SecurityException e) {
				} catch (IllegalStateException e) {
				}
			}
		}
	}

	// Wraps the engine's holder so that setKeepScreenOn calls are ignored.
	class MySurfaceHolder implements SurfaceHolder {

		/**
		 * Every call except setKeepScreenOn is forwarded to this holder unchanged.
		 */
		private SurfaceHolder surfaceHolder;

		public MySurfaceHolder(SurfaceHolder surfaceHolder) {
			this.surfaceHolder = surfaceHolder;
		}

		public void addCallback(Callback callback) {
			surfaceHolder.addCallback(callback);
		}

		public Surface getSurface() {
			return surfaceHolder.getSurface();
		}

		public Rect getSurfaceFrame() {
			return surfaceHolder.getSurfaceFrame();
		}

		public boolean isCreating() {
			return surfaceHolder.isCreating();
		}

		public Canvas lockCanvas() {
			return surfaceHolder.lockCanvas();
		}

		public Canvas lockCanvas(Rect dirty) {
			return surfaceHolder.lockCanvas(dirty);
		}

		public void removeCallback(Callback callback) {
			surfaceHolder.removeCallback(callback);
		}

		public void setFixedSize(int width, int height) {
			surfaceHolder.setFixedSize(width, height);
		}

		public void setFormat(int format) {
			surfaceHolder.setFormat(format);
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public void setSizeFromLayout() {
			surfaceHolder.setSizeFromLayout();
		}

		public void setType(int type) {
			surfaceHolder.setType(type);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			surfaceHolder.unlockCanvasAndPost(canvas);
		}

	}


}
