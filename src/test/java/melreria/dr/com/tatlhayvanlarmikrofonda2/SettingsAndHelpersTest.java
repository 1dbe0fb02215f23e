/*
 * Tests for the stored sound setting and the PublicDegerler helpers. Both tests go through
 * Robolectric's application, so the preferences and the log are fresh for each one.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndHelpersTest {

    @Test
    public void soundSettingIsTrueUntilSavedAndKeptUnderSharedSes() {
        Application app = RuntimeEnvironment.getApplication();
        SharedKullaniciAyarlari ayarlar = new SharedKullaniciAyarlari(app);
        assertTrue(ayarlar.getSesVarmi());

        ayarlar.setSesVarMi(false);

        // The raw key is read with a default of true, so false here proves the setting was written
        // under "SHARED_SES".
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SHARED_SES", true));
        assertFalse(new SharedKullaniciAyarlari(app).getSesVarmi());
    }

    @Test
    public void helpersLogPrintToastAndApplyTheFont() {
        PublicDegerler publicDegerler = new PublicDegerler(RuntimeEnvironment.getApplication());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured by swapping System.out. The finally block puts it back even if the
        // call throws, so later output does not go into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            publicDegerler.SystemYaz("merhaba");
        } finally {
            System.setOut(out);
        }
        publicDegerler.logYaz("kayit");
        publicDegerler.toastGoster("selam");
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        publicDegerler.TypefaceTxLilitaRegularUygula(textView);

        // SystemYaz prints the text with a "%" in front of it.
        assertEquals("%merhaba", printed.toString().trim());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("Mesaj!").get(0).type);
        assertEquals("kayit", ShadowLog.getLogsForTag("Mesaj!").get(0).msg);
        assertEquals("selam", ShadowToast.getTextOfLatestToast());
        assertNotNull(textView.getTypeface());
        // The same instance as the helper's typeface field, so the helper applies its shared font
        // rather than loading a new one.
        assertEquals(publicDegerler.typeface, textView.getTypeface());
    }
}
