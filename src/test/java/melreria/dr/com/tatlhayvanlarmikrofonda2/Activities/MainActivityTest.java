/*
 * Robolectric tests that build MainActivity, click its public views and read its `mp` player field
 * to check the start screen, the play, sound and close buttons, and the background music. The
 * paused main looper runs posted work only when a test idles it, so timed steps such as the dialog
 * and the 450 ms finish are stepped through one at a time. The stored sound setting is read and
 * written through SharedKullaniciAyarlari, and each activity picks it up when it is built.
 * RunActivityTest reuses the static helpers here.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import melreria.dr.com.tatlhayvanlarmikrofonda2.R;
import melreria.dr.com.tatlhayvanlarmikrofonda2.SharedKullaniciAyarlari;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The device's part: every sound exists and plays for a minute. */
    @Before
    public void everySoundExists() {
        // The shadow player needs media info for each data source or it rejects the source;
        // MediaInfo(60000, 0) makes every track 60000 ms long and ready with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Builds the raw-resource URI string, so an equality check with a player's recorded source
     * holds only if the player was given a raw resource in this same form.
     */
    static DataSource sound(int rawId) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId);
    }

    /**
     * Returns the resource id the view's background drawable was inflated from, for comparison
     * with R.mipmap ids; a view with no background makes this throw.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * A set, so the order in which tracks show up and any repeats do not matter when it is
     * compared.
     */
    static Set<DataSource> fourTracks() {
        return new HashSet<>(Arrays.asList(sound(R.raw.arkaplan_melodi_bir), sound(R.raw.arkaplan_melodi_iki),
                sound(R.raw.arkaplan_melodi_uc), sound(R.raw.arkaplan_melodi_dort)));
    }

    /**
     * The supplier re-reads the field after each restart because a start can replace the player.
     * If each start picked one of four tracks with equal chance, the chance that 100 starts miss
     * one would be about 4 × 0.75^100 ≈ 1.3e-12.
     */
    static Set<DataSource> tracksOver100Starts(ActivityController<?> controller, Supplier<MediaPlayer> player) {
        Set<DataSource> tracks = new HashSet<>();
        for (int k = 0; k < 100; k++) {
            controller.stop().start();
            tracks.add(shadowOf(player.get()).getDataSource());
        }
        return tracks;
    }

    /**
     * Runs only the tasks already due; it does not move the clock, so delayed posts stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenShowsNameInBundledFontButtonsAndFullScreen() {
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Tatlı Hayvanlar", activity.tx_app_name.getText().toString());
        // The shadow typeface records the asset path it was created from, so this checks that the
        // bundled font file is the one in use.
        assertTrue(shadowOf(activity.tx_app_name.getTypeface()).getFontDescription().getFamilyName()
                .endsWith("fonts/lilita-one.regular.ttf"));
        assertEquals("Oyna", activity.btn_play.getText().toString());
        assertEquals(R.mipmap.ic_volume_on, background(activity.btn_volume));
        assertEquals(View.VISIBLE, activity.btn_close.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking keeps only these three bits, so any other UI flags the activity sets do not
        // affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    @Test
    public void playOpensTheAnimalScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.btn_play.performClick();

        // The shadow records started intents instead of launching them, so this reads the
        // component the play button asked for.
        assertEquals(RunActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundButtonFlipsSettingIconAndMusic() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedKullaniciAyarlari ayarlar = new SharedKullaniciAyarlari(activity);
        assertTrue(activity.mp.isPlaying());

        activity.btn_volume.performClick();
        assertFalse(ayarlar.getSesVarmi());
        assertEquals(R.mipmap.ic_volume_off, background(activity.btn_volume));
        assertFalse(activity.mp.isPlaying());

        // Kept so the next check can show that turning sound back on builds a new player rather
        // than resuming the paused one.
        MediaPlayer paused = activity.mp;
        activity.btn_volume.performClick();
        assertTrue(ayarlar.getSesVarmi());
        assertEquals(R.mipmap.ic_volume_on, background(activity.btn_volume));
        assertNotSame(paused, activity.mp);
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void closeAsksThenExitFinishesAfter450msAndContinueOnlyDismisses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.btn_close.performClick();
        idle();
        assertEquals("Çıkış", ((TextView) activity.findViewById(R.id.id_tx_dialog_exitbaslik)).getText().toString());
        assertNotNull(activity.findViewById(R.id.id_tx_dialog_exit_aciklama));
        activity.findViewById(R.id.id_btn_dialog_exit_devam).performClick();
        // A full second covers any delayed work; the activity still not finishing shows that
        // continue only closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.findViewById(R.id.id_btn_dialog_exit_devam));
        assertFalse(activity.isFinishing());

        activity.btn_close.performClick();
        idle();
        activity.findViewById(R.id.id_btn_dialog_exit_cikis).performClick();
        // 449 ms and then 1 ms more pin the finish to exactly 450 ms; the exit button is already
        // gone at 449 ms, so the dialog closes before the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(449));
        assertNull(activity.findViewById(R.id.id_btn_dialog_exit_cikis));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicLoopsOneOfFourTracksPausesOnPauseAndNewTrackAfterRestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // 61 s is longer than the 60 s track, so the player still playing shows it loops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.mp.isPlaying());
        assertEquals(fourTracks(), tracksOver100Starts(controller, () -> activity.mp));

        controller.pause();
        assertFalse(activity.mp.isPlaying());
        MediaPlayer first = activity.mp;
        controller.stop().start();
        assertNotSame(first, activity.mp);
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void soundOffAtStartPlaysNothingOnEitherScreen() {
        // Saved before either activity is built. Robolectric starts each test with fresh
        // preferences, so only this test runs with sound off.
        new SharedKullaniciAyarlari(RuntimeEnvironment.getApplication()).setSesVarMi(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RunActivity run = Robolectric.buildActivity(RunActivity.class).setup().get();

        // Null rather than paused: with sound off, no player is created at all.
        assertNull(main.mp);
        assertEquals(R.mipmap.ic_volume_off, background(main.btn_volume));
        assertNull(run.mp);
    }
}
