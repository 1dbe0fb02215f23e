/*
 * Shows one animal card in a paging carousel, with a picture, a name and three toggle buttons that
 * each play a different sound clip for that animal. The card's index and starting scale come in
 * through the arguments Bundle that newInstance builds, and onCreateView reads them back. Playback
 * is not handled here: every start goes through the host's MediaCal and every stop through its
 * MediaKapat, so the fragment must be hosted by RunActivity. The three buttons act as one group,
 * so at most one is left checked after any click.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2.Fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import melreria.dr.com.tatlhayvanlarmikrofonda2.Activities.RunActivity;
import melreria.dr.com.tatlhayvanlarmikrofonda2.MyLinearLayout;
import melreria.dr.com.tatlhayvanlarmikrofonda2.R;

/**
 * Handles clicks for its own three play buttons, so one onClick routes on view id instead of using
 * three separate listeners.
 */
public class RunFragment extends Fragment implements View.OnClickListener{

    MediaPlayer mp;
    /**
     * Holds the animal index, from 0 to 10 in the switches below. It stays -1 until onCreateView
     * copies it from the arguments, and -1 matches no case, so nothing is shown or played before
     * then.
     */
    int POSITION=-1;
    ImageView img_hayvan;
    ToggleButton btn_play_1,btn_play_2,btn_play_3;
    TextView tx_hayvan_adi;

    boolean b1_aktif_mi=true,b2_aktif_mi=true,b3_aktif_mi=true;


    /**
     * Stores pos and scale in a Bundle rather than in fields. The framework can then rebuild the
     * fragment from its arguments and find both values again in onCreateView.
     */
    public static Fragment newInstance(RunActivity context, int pos,
                                       float scale) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);

        // Creates the fragment by class name and attaches the Bundle as its arguments.
        return Fragment.instantiate(context, RunFragment.class.getName(), b);
    }

    /**
     * The order below matters. Ilkle must bind the views before BilgileriYerlestir and
     * OnclicklistenerEkle use them, and POSITION must be set before BilgileriYerlestir switches on
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns no view when there is no parent to attach to, and skips all setup in that case.
        if (container==null) {
            return(null);
        }
        LinearLayout adapterContent=(LinearLayout)inflater.inflate(R.layout.run_card_adapter, container, false);
        int position=getArguments().getInt("pos");
        MyLinearLayout root=adapterContent.findViewById(R.id.root);
        // Applies the scale the adapter chose. A card built at SMALL_SCALE starts shrunk until the
        // pager's transformer rescales it during a scroll.
        root.setScaleBoth(getArguments().getFloat("scale"));

        // Binds views first. BilgileriYerlestir and OnclicklistenerEkle would otherwise call
        // methods on null fields.
        Ilkle(adapterContent);
        POSITION=position;
        BilgileriYerlestir();
        OnclicklistenerEkle();
        return(adapterContent);
    }



    /**
     * Routes all three buttons to this fragment's onClick, which tells them apart by view id.
     */
    private void OnclicklistenerEkle() {
        btn_play_1.setOnClickListener(this);
        btn_play_2.setOnClickListener(this);
        btn_play_3.setOnClickListener(this);
    }

    /**
     * Looks up each widget once and caches it in a field, so later handlers don't search the view
     * tree again.
     */
    private void Ilkle(View v) {
        img_hayvan=v.findViewById(R.id.id_img_card_adapter_hayvan);
        btn_play_1=v.findViewById(R.id.id_btn_card_play_1);
        btn_play_2=v.findViewById(R.id.id_btn_card_play_2);
        btn_play_3=v.findViewById(R.id.id_btn_card_play_3);
        tx_hayvan_adi=v.findViewById(R.id.id_tx_card_adapter_hayvan_adi);
    }

    /**
     * Every lifecycle callback here, including onResume, tells the host to stop playback. A clip
     * started on this card therefore doesn't go on after the card is paused, stopped or destroyed.
     */
    @Override
    public void onPause() {
        ((RunActivity)getActivity()).MediaKapat();
        super.onPause();
    }

    @Override
    public void onStop() {
        ((RunActivity)getActivity()).MediaKapat();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ((RunActivity)getActivity()).MediaKapat();
        super.onDestroy();
    }

    /**
     * Stops any playback before the card becomes active again. Each card starts silent, even
     * though its buttons may still look the way they were left.
     */
    @Override
    public void onResume() {
        ((RunActivity)getActivity()).MediaKapat();
        super.onResume();
    }

    /**
     * The toggle has already flipped its checked state by the time this runs, so isChecked()
     * reports the new state. For example, tapping an unchecked button 2 shows it as checked here,
     * which takes the play branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btn_card_play_1:
                // Newly checked: this button shows the pause icon, the other two are reset to play
                // and unchecked, then this button's clip starts. setChecked does not fire
                // OnClickListener, so unchecking the others doesn't re-enter onClick.
                if (btn_play_1.isChecked()){
                    btn_play_1.setBackgroundResource(R.mipmap.ic_pause_btn_en);
                    btn_play_2.setBackgroundResource(R.mipmap.ic_play_en);
                    btn_play_3.setBackgroundResource(R.mipmap.ic_play_en);
                    btn_play_2.setChecked(false);
                    btn_play_3.setChecked(false);
                    Calan(1);
                }
                else {
                    // Unchecked by the user: restores the play icon and stops playback through the
                    // host.
                    btn_play_1.setBackgroundResource(R.mipmap.ic_play_en);
                    ((RunActivity)getActivity()).MediaKapat();
                }
                break;
            case R.id.id_btn_card_play_2:
                if (btn_play_2.isChecked()){
                    btn_play_2.setBackgroundResource(R.mipmap.ic_pause_btn_en);
                    btn_play_1.setBackgroundResource(R.mipmap.ic_play_en);
                    btn_play_3.setBackgroundResource(R.mipmap.ic_play_en);
                    btn_play_1.setChecked(false);
                    btn_play_3.setChecked(false);
                    Calan(2);
                }
                else {
                    // Same group rule as button 1, for button 2.
                    btn_play_2.setBackgroundResource(R.mipmap.ic_play_en);
                    ((RunActivity)getActivity()).MediaKapat();
                }
                break;
            case R.id.id_btn_card_play_3:
                if (btn_play_3.isChecked()){
                    btn_play_3.setBackgroundResource(R.mipmap.ic_pause_btn_en);
                    btn_play_2.setBackgroundResource(R.mipmap.ic_play_en);
                    btn_play_1.setBackgroundResource(R.mipmap.ic_play_en);
                    btn_play_2.setChecked(false);
                    btn_play_1.setChecked(false);
                    Calan(3);
                }
                else {
                    // Same group rule as button 1, for button 3.
                    btn_play_3.setBackgroundResource(R.mipmap.ic_play_en);
                    ((RunActivity)getActivity()).MediaKapat();
                }
                break;
        }
    }

    /**
     * Chooses a clip from two keys, the button number i (1 to 3) and the animal index POSITION (0
     * to 10), and hands the raw resource id to the host's MediaCal. For example, i = 2 with
     * POSITION = 3 plays R.raw.at_iki. Any value outside these ranges matches no case and plays
     * nothing.
     */
    private void Calan(int i) {
        switch (i){
            case 1:
                // The inner switches cover the same POSITION values, 0 to 10, in the same order in
                // all three branches, so a given index names the same animal for every button.
                switch (POSITION){
                    case 0:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kedi_bir);
                        break;
                    case 1:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kurbaga_bir);
                        break;
                    case 2:
                        ((RunActivity)getActivity()).MediaCal(R.raw.tavuk_bir);
                        break;
                    case 3:
                        ((RunActivity)getActivity()).MediaCal(R.raw.at_bir);
                        break;
                    case 4:
                        ((RunActivity)getActivity()).MediaCal(R.raw.horoz_bir);
                        break;
                    case 5:
                        ((RunActivity)getActivity()).MediaCal(R.raw.marti_bir);
                        break;
                    case 6:
                        ((RunActivity)getActivity()).MediaCal(R.raw.inek_bir);
                        break;
                    case 7:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kopek_bir);
                        break;
                    case 8:
                        ((RunActivity)getActivity()).MediaCal(R.raw.ordek_bir);
                        break;
                    case 9:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kus_bir);
                        break;
                    case 10:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kuzu_bir);
                        break;
                }
                break;
            case 2:
                switch (POSITION){
                    case 0:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kedi_iki);
                        break;
                    case 1:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kurbaga_iki);
                        break;
                    case 2:
                        ((RunActivity)getActivity()).MediaCal(R.raw.tavuk_iki);
                        break;
                    case 3:
                        ((RunActivity)getActivity()).MediaCal(R.raw.at_iki);
                        break;
                    case 4:
                        ((RunActivity)getActivity()).MediaCal(R.raw.horoz_iki);
                        break;
                    case 5:
                        ((RunActivity)getActivity()).MediaCal(R.raw.marti_iki);
                        break;
                    case 6:
                        ((RunActivity)getActivity()).MediaCal(R.raw.inek_iki);
                        break;
                    case 7:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kopek_iki);
                        break;
                    case 8:
                        ((RunActivity)getActivity()).MediaCal(R.raw.ordek_iki);
                        break;
                    case 9:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kus_iki);
                        break;
                    case 10:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kuzu_iki);
                        break;
                }
                break;
            case 3:
                switch (POSITION){
                    case 0:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kedi_uc);
                        break;
                    case 1:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kurbaga_uc);
                        break;
                    case 2:
                        ((RunActivity)getActivity()).MediaCal(R.raw.tavuk_uc);
                        break;
                    case 3:
                        ((RunActivity)getActivity()).MediaCal(R.raw.at_uc);
                        break;
                    case 4:
                        ((RunActivity)getActivity()).MediaCal(R.raw.horoz_uc);
                        break;
                    case 5:
                        ((RunActivity)getActivity()).MediaCal(R.raw.marti_uc);
                        break;
                    case 6:
                        ((RunActivity)getActivity()).MediaCal(R.raw.inek_uc);
                        break;
                    case 7:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kopek_uc);
                        break;
                    case 8:
                        ((RunActivity)getActivity()).MediaCal(R.raw.ordek_uc);
                        break;
                    case 9:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kus_uc);
                        break;
                    case 10:
                        ((RunActivity)getActivity()).MediaCal(R.raw.kuzu_uc);
                        break;
                }
                break;
        }
    }

    /**
     * Fills the card's image and name from POSITION, using the same index order as Calan. The
     * adapter passes position modulo PAGES, so the repeated pages of the carousel reuse these 11
     * cases. An index with no case leaves the inflated layout's defaults untouched.
     */
    private void BilgileriYerlestir() {
        switch (POSITION){
            case 0:
                img_hayvan.setBackgroundResource(R.mipmap.f_kedi);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_kedi));
                break;
            case 1:
                img_hayvan.setBackgroundResource(R.mipmap.f_kurbaga);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_kurbaga));
                break;
            case 2:
                img_hayvan.setBackgroundResource(R.mipmap.f_tavuk);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_tavuk));
                break;
            case 3:
                img_hayvan.setBackgroundResource(R.mipmap.f_at);
                tx_hayvan_adi.setText(getResources().getString(R.string.f_at));
                break;
            case 4:
                img_hayvan.setBackgroundResource(R.mipmap.f_horoz);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_horoz));
                break;
            case 5:
                img_hayvan.setBackgroundResource(R.mipmap.f_marti);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_marti));
                break;
            case 6:
                img_hayvan.setBackgroundResource(R.mipmap.f_inek);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_inek));
                break;
            case 7:
                img_hayvan.setBackgroundResource(R.mipmap.f_kopek);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_kopek));
                break;
            case 8:
                img_hayvan.setBackgroundResource(R.mipmap.f_ordek);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_ordek));
                break;
            case 9:
                img_hayvan.setBackgroundResource(R.mipmap.f_kus);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_kus));
                break;
            case 10:
                img_hayvan.setBackgroundResource(R.mipmap.f_kuzu);
                tx_hayvan_adi.setText(getResources().getString(R.string.t_kuzu));
                break;
        }
    }

}
