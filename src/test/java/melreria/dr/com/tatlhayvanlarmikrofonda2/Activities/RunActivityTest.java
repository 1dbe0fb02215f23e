/*
 * Robolectric tests for RunActivity: the pager of animal cards and their scaling, the three play
 * toggles on a card that drive the `mp2` player, the looping `mp` music, the delayed back button
 * and the ad timing. Ad activity is seen only through the "Ads" log lines the stub SDK writes,
 * counted by prefix. Each fragment is looked up by the tag its pager adapter gives it, and time
 * moves only when a test idles the main looper. The test runs that many seconds of timed ad slots
 * in a moment.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2.Activities;

import static melreria.dr.com.tatlhayvanlarmikrofonda2.Activities.MainActivityTest.background;
import static melreria.dr.com.tatlhayvanlarmikrofonda2.Activities.MainActivityTest.fourTracks;
import static melreria.dr.com.tatlhayvanlarmikrofonda2.Activities.MainActivityTest.sound;
import static melreria.dr.com.tatlhayvanlarmikrofonda2.Activities.MainActivityTest.tracksOver100Starts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import melreria.dr.com.tatlhayvanlarmikrofonda2.R;

@RunWith(RobolectricTestRunner.class)
public class RunActivityTest {

    @Before
    public void everySoundExists() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static Fragment fragment(RunActivity activity, int page) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<item id>",
        // where the item id defaults to the position; a page that has not been created yet gives
        // null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + page);
    }

    private static View card(RunActivity activity, int page) {
        // Jumping without smooth scrolling and then idling lets the pager finish creating the
        // page's fragment, so its view exists when it is read.
        activity.pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(activity, page).getView();
    }

    private static long logs(String tag, String start) {
        // ShadowLog is cleared between tests, so each count covers only the current test.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void pagerStartsAtCentreAndPageShowsAnimalModulo11WithItsSounds() {
        // Rows follow page % 11. Each row holds the image, the name string and the three sounds,
        // in that order.
        int[][] animals = {
                {R.mipmap.f_kedi, R.string.t_kedi, R.raw.kedi_bir, R.raw.kedi_iki, R.raw.kedi_uc},
                {R.mipmap.f_kurbaga, R.string.t_kurbaga, R.raw.kurbaga_bir, R.raw.kurbaga_iki, R.raw.kurbaga_uc},
                {R.mipmap.f_tavuk, R.string.t_tavuk, R.raw.tavuk_bir, R.raw.tavuk_iki, R.raw.tavuk_uc},
                {R.mipmap.f_at, R.string.f_at, R.raw.at_bir, R.raw.at_iki, R.raw.at_uc},
                {R.mipmap.f_horoz, R.string.t_horoz, R.raw.horoz_bir, R.raw.horoz_iki, R.raw.horoz_uc},
                {R.mipmap.f_marti, R.string.t_marti, R.raw.marti_bir, R.raw.marti_iki, R.raw.marti_uc},
                {R.mipmap.f_inek, R.string.t_inek, R.raw.inek_bir, R.raw.inek_iki, R.raw.inek_uc},
                {R.mipmap.f_kopek, R.string.t_kopek, R.raw.kopek_bir, R.raw.kopek_iki, R.raw.kopek_uc},
                {R.mipmap.f_ordek, R.string.t_ordek, R.raw.ordek_bir, R.raw.ordek_iki, R.raw.ordek_uc},
                {R.mipmap.f_kus, R.string.t_kus, R.raw.kus_bir, R.raw.kus_iki, R.raw.kus_uc},
                {R.mipmap.f_kuzu, R.string.t_kuzu, R.raw.kuzu_bir, R.raw.kuzu_iki, R.raw.kuzu_uc}};
        int[] buttons = {R.id.id_btn_card_play_1, R.id.id_btn_card_play_2, R.id.id_btn_card_play_3};
        RunActivity activity = Robolectric.buildActivity(RunActivity.class).setup().get();
        // 5500 is half of 11000, so about 5500 pages can be swiped in either direction. 5500 % 11
        // = 0, so the first card shows the first row.
        assertEquals(5500, activity.pager.getCurrentItem());
        assertEquals(11000, activity.adapter.getCount());

        // Pages 5500 to 5510 hit each remainder from 0 to 10 once.
        for (int page = 5500; page <= 5510; page++) {
            View card = card(activity, page);
            int[] animal = animals[page % 11];
            assertEquals(animal[0], background(card.findViewById(R.id.id_img_card_adapter_hayvan)));
            assertEquals(activity.getString(animal[1]),
                    ((TextView) card.findViewById(R.id.id_tx_card_adapter_hayvan_adi)).getText().toString());
            for (int b = 0; b < 3; b++) {
                card.findViewById(buttons[b]).performClick();
                // The nth button must give mp2 the row's nth sound; for page 5500 the second
                // button plays kedi_iki.
                assertEquals(sound(animal[2 + b]), shadowOf(activity.mp2).getDataSource());
            }
        }
    }

    @Test
    public void centreCardIsBuiltFullSizeOthersSmallAndTransformerScalesByDistance() {
        RunActivity activity = Robolectric.buildActivity(RunActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment centre = fragment(activity, 5500);
        Fragment next = fragment(activity, 5501);
        assertEquals(1.0f, centre.getArguments().getFloat("scale"), 0f);
        // The centre card's fragment is built with scale 1.0 and its neighbour with 0.7, before
        // any scrolling.
        assertEquals(0.7f, next.getArguments().getFloat("scale"), 0f);
        View root = centre.getView().findViewById(R.id.root);
        assertEquals(1.0f, root.getScaleX(), 1e-6f);

        View page = centre.getView();
        // Within one page of the centre, the scale runs on a straight line from 1.0 down to 0.7,
        // so 0.5 gives 1 − 0.3 × 0.5 = 0.85. Pages 4 away get 0 rather than a value from that
        // line.
        float[][] positionAndScale = {{0.5f, 0.85f}, {-1f, 0.7f}, {-0.5f, 0.85f}, {4f, 0f}, {-4f, 0f}};
        for (float[] pair : positionAndScale) {
            // Calls the transformer directly with a chosen position instead of scrolling, so each
            // scale is checked exactly.
            activity.adapter.transformPage(page, pair[0]);
            assertEquals(pair[1], root.getScaleX(), 1e-6f);
            assertEquals(pair[1], root.getScaleY(), 1e-6f);
        }
    }

    @Test
    public void cardTogglesActAsOneGroup() {
        RunActivity activity = Robolectric.buildActivity(RunActivity.class).setup().get();
        View card = card(activity, 5500);
        ToggleButton b1 = card.findViewById(R.id.id_btn_card_play_1);
        ToggleButton b2 = card.findViewById(R.id.id_btn_card_play_2);
        ToggleButton b3 = card.findViewById(R.id.id_btn_card_play_3);

        b1.performClick();
        assertTrue(activity.mp2.isPlaying());
        // Checking a second toggle must uncheck the first, swap their icons and switch mp2 to that
        // button's sound.
        b2.performClick();
        assertFalse(b1.isChecked());
        assertTrue(b2.isChecked());
        assertFalse(b3.isChecked());
        assertEquals(R.mipmap.ic_play_en, background(b1));
        assertEquals(R.mipmap.ic_pause_btn_en, background(b2));
        assertEquals(R.mipmap.ic_play_en, background(b3));
        assertEquals(sound(R.raw.kedi_iki), shadowOf(activity.mp2).getDataSource());
        assertTrue(activity.mp2.isPlaying());

        // Clicking the checked toggle again unchecks it and pauses playback.
        b2.performClick();
        assertFalse(b2.isChecked());
        assertEquals(R.mipmap.ic_play_en, background(b2));
        assertFalse(activity.mp2.isPlaying());
    }

    @Test
    public void backFinishes100msAfterTheTapAndReleasesBothPlayers() {
        ActivityController<RunActivity> controller = Robolectric.buildActivity(RunActivity.class).setup();
        RunActivity activity = controller.get();
        // Called directly so that mp2 exists and can be checked after release.
        activity.MediaCal(R.raw.kedi_bir);

        activity.btn_geri.performClick();
        // 99 ms and then 1 ms more pin the finish to 100 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // END is the state the shadow player enters after release(), so both players must have
        // been released by destroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp2).getState());
    }

    @Test
    public void musicLoopsOneOfFourTracksAtReducedVolumeAndPausesOnPause() {
        ActivityController<RunActivity> controller = Robolectric.buildActivity(RunActivity.class).setup();
        RunActivity activity = controller.get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.mp.isPlaying());
        assertEquals(fourTracks(), tracksOver100Starts(controller, () -> activity.mp));
        // Both channels are about 0.234, which is 1 − ln 20 / ln 50 (ln 20 ≈ 2.996, ln 50 ≈
        // 3.912).
        assertEquals(1 - Math.log(20) / Math.log(50), shadowOf(activity.mp).getLeftVolume(), 1e-6);
        assertEquals(0.234, shadowOf(activity.mp).getRightVolume(), 0.001);
        controller.pause();
        assertFalse(activity.mp.isPlaying());
    }

    @Test
    public void interstitialShownAt20And200And550SecondsAndRequestedAgainAfterEachClose() {
        Robolectric.buildActivity(RunActivity.class).setup();
        assertEquals(1, logs("Ads", "interstitial requested"));

        // Running totals are 19, 20, 199, 200, 549, 550 and 1150 s. Each slot shows one ad exactly
        // when it is reached, and nothing more shows in the 600 s after the 550 s slot. Requests
        // always run one ahead of ads shown: one at start and one after each close, because the
        // stub reports the ad closed as soon as it is shown.
        long[] seconds = {19, 1, 179, 1, 349, 1, 600};
        long[] shown = {0, 1, 1, 2, 2, 3, 3};
        for (int k = 0; k < seconds.length; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds[k]));
            assertEquals(shown[k], logs("Ads", "interstitial shown"));
            assertEquals(shown[k] + 1, logs("Ads", "interstitial requested"));
        }
    }

    @Test
    public void interstitialSlotPassesWhileInTheBackground() {
        ActivityController<RunActivity> controller = Robolectric.buildActivity(RunActivity.class).setup();
        controller.pause();
        // The 20 s slot arrives while paused, so it logs the error under "Hata" instead of showing
        // an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(0, logs("Ads", "interstitial shown"));
        assertEquals(1, logs("Hata", "Uygulama kapalıydı ve reklam gösterilmedi!"));

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        // This brings the clock to 200 s, and only one ad has been shown across both slots.
        assertEquals(1, logs("Ads", "interstitial shown"));
    }

    @Test
    public void bannersRequestedOnBothScreensOnlyWhileANetworkIsActive() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(RunActivity.class).setup();
        assertEquals(2, logs("Ads", "banner requested"));

        // Robolectric gives an active network by default; clearing it means neither screen
        // requests a banner, so the count stays at 2.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(RunActivity.class).setup();
        assertEquals(2, logs("Ads", "banner requested"));
    }
}
