package melreria.dr.com.tatlhayvanlarmikrofonda2.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import melreria.dr.com.tatlhayvanlarmikrofonda2.Activities.RunActivity;
import melreria.dr.com.tatlhayvanlarmikrofonda2.Fragments.RunFragment;
import melreria.dr.com.tatlhayvanlarmikrofonda2.MyLinearLayout;
import melreria.dr.com.tatlhayvanlarmikrofonda2.R;

public class RunPagerAdapter extends FragmentPagerAdapter implements ViewPager.PageTransformer {
    private FragmentManager fm;
    private MyLinearLayout cur = null;
    private MyLinearLayout next = null;
    private RunActivity context;
    private float scale;
    public static final float BIG_SCALE = 1.0F;
    public static final float DIFF_SCALE = 0.3F;
    public static final float SMALL_SCALE = 0.7F;

    public RunPagerAdapter(RunActivity context, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FIRST_PAGE is the midpoint of getCount(). FIRST_PAGE % PAGES == 0, so this page shows
        // animal 0 and is the only one built at full scale. All other pages start at SMALL_SCALE.
        if (position == RunActivity.FIRST_PAGE) {
            scale = BIG_SCALE;
        } else {
            scale = SMALL_SCALE;
        }

        // pages cycle through the 11 animals
        int k=position%RunActivity.PAGES;
        return RunFragment.newInstance(context, k, scale);
    }

    @Override
    public void transformPage(View page, float position) {
        MyLinearLayout myLinearLayout=page.findViewById(R.id.root);
        float scale;

        // Scale shrinks linearly with distance from centre. For example, position 0.5 gives 1.0 -
        // 0.3*0.5 = 0.85, and ±1 gives 0.7, matching SMALL_SCALE.
        if (position>0)
            scale = BIG_SCALE - DIFF_SCALE * position;
        else
            scale = BIG_SCALE + DIFF_SCALE * position;
        // Past |position| ≈ 3.33 the formula would go negative.
        if (scale < 0)
            scale = 0;
        myLinearLayout.setScaleBoth(scale);
    }

    @Override
    public int getCount() {
        // A multiple of PAGES, so every animal appears exactly LOOPS times.
        return RunActivity.PAGES * RunActivity.LOOPS;
    }
}
