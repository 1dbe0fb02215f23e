/*
 * Hosts the swipeable pages: a ViewPager backed by RunPagerAdapter, which also serves as its page
 * transformer, opened at item FIRST_PAGE. Background music follows the same pattern as
 * MainActivity, with one player mp at a reduced volume. A second player, mp2, plays one-shot clips
 * on request through the public MediaCal and MediaKapat. Besides a banner, an interstitial ad is
 * scheduled by chained CountDownTimers. The ad is shown only while UYGULAMA_ACIK_MI marks the
 * activity as in the foreground, and closing it requests the next one.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2.Activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import melreria.dr.com.tatlhayvanlarmikrofonda2.Adapters.RunPagerAdapter;
import melreria.dr.com.tatlhayvanlarmikrofonda2.R;
import melreria.dr.com.tatlhayvanlarmikrofonda2.SharedKullaniciAyarlari;

public class RunActivity extends AppCompatActivity {
    public static final int PAGES = 11;
    public static final int LOOPS = 1000;
    /**
     * 11 * 1000 / 2 = 5500, which is 500 × PAGES, so the start item is a multiple of PAGES.
     */
    public static final int FIRST_PAGE = PAGES * LOOPS / 2;
    public ViewPager pager;
    public RunPagerAdapter adapter;
    Button btn_geri;
    boolean SES_VAR_MI;
    SharedKullaniciAyarlari sharedKullaniciAyarlari;
    public MediaPlayer mp, mp2;
    int music_lenght = 0;
    /**
     * maxVolume and currVolume only feed the logarithmic volume calculation in ArkaplanMuzikCal.
     */
    int maxVolume = 50;
    int currVolume = 30;
    int IDD = 0;
    /**
     * Seconds between interstitial attempts, used in order through index i. Each gap counts from
     * the previous attempt, so attempts fall about 20, 200 and 550 seconds after onCreate.
     */
    int[] reklam_goster_sure = {20, 180, 350};
    /**
     * Index into reklam_goster_sure for the running timer. It stops advancing at the last index.
     */
    int i = 0;
    /**
     * True from onStart or onResume until onPause, onStop or onDestroy. ReklamGoster shows nothing
     * while it is false, but the timer chain keeps running.
     */
    boolean UYGULAMA_ACIK_MI;
    InterstitialAd mInterstitialAd;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);

        FullScreenYap();
        setContentView(R.layout.activity_run);
        getSupportActionBar().hide();
        pager = findViewById(R.id.myviewpager);
        sharedKullaniciAyarlari = new SharedKullaniciAyarlari(this);
        SES_VAR_MI = sharedKullaniciAyarlari.getSesVarmi();
        btn_geri = findViewById(R.id.id_btn_run_back);
        SesKontrol();
        adapter = new RunPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setPageTransformer(false, adapter);
        pager.setCurrentItem(FIRST_PAGE);
        // Keeps three pages on each side of the current one alive, so nearby pages stay created
        // while the user swipes.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(getResources().getInteger(R.integer.page_margin));
       // The ad unit must be set before any loadAd call; InterstitialReklamYukle makes the first
       // one below.
       mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        BannerReklamYukle();
        UYGULAMA_ACIK_MI = true;
        InterstitialReklamYukle();
        // The back button finishes the activity 100 ms after the tap.
        btn_geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RunActivity.this.finish();
                        }
                    }, 100);
                } catch (Exception ex) {
                    Log.e("hata!", ex.getMessage());
                }
            }
        });
    }

    /**
     * Starts the first timer with reklam_goster_sure[0] = 20 s and registers onAdClosed to fetch a
     * replacement ad. It then requests the first ad, so one can be loaded by the time the timer
     * fires.
     */
    private void InterstitialReklamYukle() {
        GecisReklamiZamanlamaAyarla(reklam_goster_sure[i]);
        UYGULAMA_ACIK_MI = true;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("YOUR_TEST_DEVICE_ID").build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Counts down sure seconds, ticking each second with an empty onTick. onFinish tries to show
     * the ad; unless i is the last index, it also advances i and starts the next timer. Trace: 20
     * s, then i = 1 and 180 s, then i = 2 and 350 s, after which i == 2 == length - 1 ends the
     * chain.
     */
    private void GecisReklamiZamanlamaAyarla(int sure) {
        countDownTimer = null;
        // The field always holds the latest timer, which is the one that onDestroy cancels.
        countDownTimer = new CountDownTimer(sure * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ReklamGoster();
                if (i != reklam_goster_sure.length - 1) {
                    i++;
                    GecisReklamiZamanlamaAyarla(reklam_goster_sure[i]);
                }
            }
        };
        countDownTimer.start();
    }

    private void ReklamGoster() {
        if (UYGULAMA_ACIK_MI) {
            // Shows only an ad that has already loaded; if none has, this slot is skipped, not
            // retried.
            if (mInterstitialAd.isLoaded()) {

                try {
                    mInterstitialAd.show();
                } catch (Exception er) {
                    Log.e("Hataé", "Reklam Yükleme Hatası!" + er.getMessage());
                }
            }
        } else {
            Log.d("Hata", "Uygulama kapalıydı ve reklam gösterilmedi!");
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void BannerReklamYukle() {
        if (isNetworkConnected()) {
            AdView adView = findViewById(R.id.adView2);
            AdRequest adRequest = new AdRequest.Builder().
                    addTestDevice("YOUR_TEST_DEVICE_ID").
                    setRequestAgent("android_studio:ad_template").build();

            try {
                adView.loadAd(adRequest);
            } catch (Exception otherEx) {
                Log.e("Hata!", otherEx.getMessage());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UYGULAMA_ACIK_MI = true;
        ArkaplanMuzikCal();
    }

    @Override
    protected void onPause() {
        ArkaplanMuzikDurdur();
        UYGULAMA_ACIK_MI = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ArkaplanMuzikKapat();
        UYGULAMA_ACIK_MI = false;
        // countDownTimer is set during onCreate, so this stops whichever timer in the chain is
        // still pending.
        countDownTimer.cancel();
        super.onDestroy();
        // Released after super, whose fragments still call MediaKapat while they are destroyed.
        if (mp != null) {
            mp.release();
        }
        if (mp2 != null) {
            mp2.release();
        }
    }

    @Override
    protected void onResume() {
        FullScreenYap();
        UYGULAMA_ACIK_MI = true;
        // Each call releases the current background player and picks a new random track.
        ArkaplanMuzikCal();
        super.onResume();
    }

    @Override
    protected void onStop() {
        UYGULAMA_ACIK_MI = false;
        ArkaplanMuzikKapat();
        super.onStop();
    }

    private void ArkaplanMuzikDurdur() {
        if ((mp != null) && mp.isPlaying()) {
            music_lenght = mp.getCurrentPosition();
            mp.pause();
        }
    }

    private void ArkaplanMuzikKapat() {
        if ((mp != null) && mp.isPlaying()) {
            mp.stop();
            music_lenght = 0;
        }
    }

    /**
     * Plays one raw resource once on mp2, first resetting and releasing any earlier clip so only
     * one clip plays at a time. If create returns null, start throws; the catch logs it and mp2
     * stays null.
     */
    public void MediaCal(int id) {
        if (mp2 != null) {
            mp2.reset();
            mp2.release();
        }
        try {
            mp2 = MediaPlayer.create(this.getApplicationContext(), id);
            mp2.start();
        } catch (Exception ex) {
            Log.e("HATA!", "FragRun Müzik" + ex.getMessage());
        }
    }

    /**
     * Stops the clip only while it plays. The player is kept until the next MediaCal call or
     * onDestroy releases it.
     */
    public void MediaKapat() {
        if ((mp2 != null) && mp2.isPlaying()) {
            mp2.stop();
        }
    }

    protected void ArkaplanMuzikCal() {
        if (SES_VAR_MI) {
            int sayi = RandomSayiOlustur();
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            try {
                if (sayi == 0) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_bir);
                    // With maxVolume 50 and currVolume 30: log(20) / log(50) ≈ 2.996 / 3.912 ≈
                    // 0.766, so both channels play at 1 - 0.766 ≈ 0.234 of full volume.
                    final float volume = (float) (Math.log(maxVolume - currVolume) / Math.log(maxVolume));
                    mp.setVolume(1 - volume, 1 - volume);
                } else if (sayi == 1) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_iki);
                    final float volume = (float) (Math.log(maxVolume - currVolume) / Math.log(maxVolume));
                    mp.setVolume(1 - volume, 1 - volume);
                } else if (sayi == 2) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_uc);
                    final float volume = (float) (Math.log(maxVolume - currVolume) / Math.log(maxVolume));
                    mp.setVolume(1 - volume, 1 - volume);
                } else if (sayi == 3) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_dort);
                    final float volume = (float) (Math.log(maxVolume - currVolume) / Math.log(maxVolume));
                    mp.setVolume(1 - volume, 1 - volume);
                }
                mp.setLooping(true);
                mp.start();
            } catch (Exception ex) {
                Log.e("HATA", "MainActivity Arkaplan Müzik" + ex.getMessage());
            }
        }
    }

    /**
     * Refreshes SES_VAR_MI from storage; onStart and onResume then rely on it when they call
     * ArkaplanMuzikCal.
     */
    private void SesKontrol() {
        SES_VAR_MI = sharedKullaniciAyarlari.getSesVarmi();
        if (SES_VAR_MI) {
            ArkaplanMuzikDurdur();
        } else {
            ArkaplanMuzikCal();
        }
    }

    /**
     * Returns 0 to 3 inclusive, one value for each background track.
     */
    private int RandomSayiOlustur() {
        return new Random().nextInt(4);
    }

    private void FullScreenYap() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
