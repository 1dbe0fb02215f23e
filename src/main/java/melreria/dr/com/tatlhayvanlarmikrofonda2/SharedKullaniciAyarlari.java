/*
 * Persists one boolean under the key "SHARED_SES" in the app's default SharedPreferences. Both
 * activities read it to decide whether background music plays.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedKullaniciAyarlari {

    Context c;
    public static String SHARED_SES_KONTROL = "SHARED_SES";

    /**
     * Leaves c null. Both methods dereference c, so only instances built with a Context can use
     * them.
     */
    public SharedKullaniciAyarlari() {
    }

    public SharedKullaniciAyarlari(Context c) {
        this.c = c;
    }

    public void setSesVarMi(boolean ses_var_mi){
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;

        // Goes through the application context, so the stored Context is only used to reach it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        editor = sharedPreferences.edit();
        editor.putBoolean(SHARED_SES_KONTROL, ses_var_mi);
        // commit writes synchronously and returns a success flag that is ignored here; the next
        // getSesVarmi call sees the new value.
        editor.commit();
    }
    public boolean getSesVarmi(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        // Returns true when the key has never been written, so music is on at first launch.
        return sharedPreferences.getBoolean(SHARED_SES_KONTROL,true);
    }
}
