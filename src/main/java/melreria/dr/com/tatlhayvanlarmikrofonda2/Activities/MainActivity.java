/*
 * Shows the start screen: a title in the Lilita font, play, volume and close buttons, and a banner
 * ad that is requested only when a network is active. The volume button flips a boolean kept by
 * SharedKullaniciAyarlari. That stored value decides whether ArkaplanMuzikCal starts a looping
 * background track, picked at random from four raw resources. The lifecycle drives the one
 * MediaPlayer mp: onStart plays it when the setting allows, onPause pauses it, onStop and
 * onDestroy stop it, and onDestroy also releases it. Play opens RunActivity, and close shows a
 * dialog that can finish the activity.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2.Activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.Random;

import melreria.dr.com.tatlhayvanlarmikrofonda2.PublicDegerler;
import melreria.dr.com.tatlhayvanlarmikrofonda2.R;
import melreria.dr.com.tatlhayvanlarmikrofonda2.SharedKullaniciAyarlari;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tx_app_name;
    Button btn_close, btn_play, btn_volume;
    PublicDegerler publicDegerler;
    SharedKullaniciAyarlari sharedKullaniciAyarlari;
    /**
     * Cached copy of the stored sound setting. ArkaplanMuzikCal reads this field, not the
     * preferences, so it must be refreshed from SharedKullaniciAyarlari before music is started.
     */
    boolean SES_VAR_MI;
    /**
     * The one background player. Each ArkaplanMuzikCal call releases it and replaces it, so at
     * most one track is held at a time.
     */
    MediaPlayer mp;
    int music_lenght = 0;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView and again in onResume, so the status and navigation bars
        // stay hidden when the user returns to this screen.
        FullScreenYap();
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Ilkle must run first, because the calls after it use the views, publicDegerler and
        // sharedKullaniciAyarlari that it assigns; moving it later would throw a
        // NullPointerException.
        Ilkle();
        setOnclicklistenerEkle();
        TypeFaceUygula();
        GirisSesKontrol();
        BannerReklamYukle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Picks and starts a fresh random track each time the activity becomes visible, which
        // pairs with the stop in onStop.
        ArkaplanMuzikCal();
    }

    @Override
    protected void onPause() {
        // Pauses rather than stops, so the player stays prepared.
        ArkaplanMuzikDurdur();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops first, then releases the native player; after release, mp must not be used again.
        ArkaplanMuzikKapat();
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        FullScreenYap();
        super.onResume();
    }

    @Override
    protected void onStop() {
        ArkaplanMuzikKapat();
        super.onStop();
    }

    /**
     * Reads the stored sound setting, builds the helper objects and looks up the views that the
     * rest of onCreate needs.
     */
    private void Ilkle() {
        sharedKullaniciAyarlari = new SharedKullaniciAyarlari(this);
        SES_VAR_MI = sharedKullaniciAyarlari.getSesVarmi();

        publicDegerler = new PublicDegerler(this);
        tx_app_name = findViewById(R.id.id_tx_frag_main_app_name);
        btn_close = findViewById(R.id.id_btn_frag_main_close);
        btn_play = findViewById(R.id.id_btn_frag_main_play);
        btn_volume = findViewById(R.id.id_btn_frag_main_volume);
    }

    private void TypeFaceUygula() {
        publicDegerler.TypefaceTxLilitaRegularUygula(tx_app_name);
    }

    private void setOnclicklistenerEkle() {
        btn_play.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_volume.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the three buttons registered in setOnclicklistenerEkle; any
        // other id falls to default and is ignored.
        switch (v.getId()) {
            case R.id.id_btn_frag_main_close:
                ExitDialogGoster();
                break;
            case R.id.id_btn_frag_main_play:
                startActivity(new Intent(this, RunActivity.class));
                break;
            case R.id.id_btn_frag_main_volume:
                SesKontrol();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the volume icon from the stored setting when the screen is created: ic_volume_on while
     * the setting is true, ic_volume_off otherwise.
     */
    private void GirisSesKontrol() {
        SES_VAR_MI = sharedKullaniciAyarlari.getSesVarmi();
        if (SES_VAR_MI) {
            ArkaplanMuzikDurdur();
            btn_volume.setBackgroundResource(R.mipmap.ic_volume_on);
        } else {
            ArkaplanMuzikCal();
            btn_volume.setBackgroundResource(R.mipmap.ic_volume_off);
        }
    }

    /**
     * Toggles the setting. It reads the stored value, writes the opposite back through
     * setSesVarMi, then updates the icon, the field and the music. For example, stored true gives
     * ic_volume_off, persists false and pauses the current track.
     */
    private void SesKontrol() {
        SES_VAR_MI = sharedKullaniciAyarlari.getSesVarmi();
        if (SES_VAR_MI) {
            btn_volume.setBackgroundResource(R.mipmap.ic_volume_off);
            SES_VAR_MI = false;
            sharedKullaniciAyarlari.setSesVarMi(false);
            ArkaplanMuzikDurdur();
        } else {
            btn_volume.setBackgroundResource(R.mipmap.ic_volume_on);
            SES_VAR_MI = true;
            sharedKullaniciAyarlari.setSesVarMi(true);
            ArkaplanMuzikCal();
        }
    }

    /**
     * Pauses only a player that is playing, and records its playback position in music_lenght
     * first.
     */
    private void ArkaplanMuzikDurdur() {
        if ((mp != null) && mp.isPlaying()) {
            music_lenght = mp.getCurrentPosition();
            mp.pause();
        }
    }

    /**
     * Stops only while playing. A stopped MediaPlayer needs reset or release before reuse, and
     * ArkaplanMuzikCal does that before creating the next one.
     */
    private void ArkaplanMuzikKapat() {
        if ((mp != null) && mp.isPlaying()) {
            mp.stop();
            music_lenght = 0;
        }
    }

    protected void ArkaplanMuzikCal() {
        // Does nothing while the cached setting is false.
        if (SES_VAR_MI) {
            int sayi = RandomSayiOlustur();

            // Resets and releases the previous player before the reference is replaced, so its
            // native resources are not left held.
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            try {

                // sayi is always 0 to 3, so exactly one branch assigns mp.
                if (sayi == 0) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_bir);
                } else if (sayi == 1) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_iki);
                } else if (sayi == 2) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_uc);
                } else if (sayi == 3) {
                    mp = MediaPlayer.create(this, R.raw.arkaplan_melodi_dort);
                }
                // If MediaPlayer.create failed and returned null, these calls throw, and the catch
                // logs the message instead of crashing the activity.
                mp.setLooping(true);
                mp.start();
            } catch (Exception ex) {
                Log.e("HATA", "MainActivity Arkaplan Müzik" + ex.getMessage());
            }
        }
    }

    /**
     * Returns 0, 1, 2 or 3, one for each background track.
     */
    private int RandomSayiOlustur() {
        return new Random().nextInt(4);
    }

    private void BannerReklamYukle() {
        // Skips the ad request entirely when no active network is reported.
        if (isNetworkConnected()) {
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().
                    addTestDevice("YOUR_TEST_DEVICE_ID").
                    setRequestAgent("android_studio:ad_template").build();

            try {
                // A failure thrown while loading the ad is logged, not rethrown.
                adView.loadAd(adRequest);
            } catch (Exception otherEx) {
                Log.e("Hata!", otherEx.getMessage());
            }
        }
    }

    /**
     * Returns true when the ConnectivityManager reports any active network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT flags
     * lay content out as if the bars were absent.
     */
    private void FullScreenYap(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Builds an exit dialog with DialogPlus from xdialog_uygulama_cikis. Its item listener is
     * empty, so only the two buttons wired below act.
     */
    private void ExitDialogGoster() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.xdialog_uygulama_cikis))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    }
                })
                .setExpanded(false)
                .create();

        // Exit dismisses the dialog at once, then finishes the activity 450 ms later through a
        // Handler on the main thread.
        dialog.findViewById(R.id.id_btn_dialog_exit_cikis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.finish();
                    }
                }, 450);
            }
        });
        // Continue only closes the dialog and leaves the activity open.
        dialog.findViewById(R.id.id_btn_dialog_exit_devam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
