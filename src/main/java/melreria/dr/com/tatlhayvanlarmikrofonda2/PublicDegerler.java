/*
 * Small helpers bound to one Context: debug logging under the tag "Mesaj!", printing to standard
 * output with a "%" prefix, short toasts, and applying the Lilita One font from assets to a
 * TextView.
 */
package melreria.dr.com.tatlhayvanlarmikrofonda2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

public class PublicDegerler {
    Context context;
    Typeface typeface;
    private String typeface_lilitaOneRegular = "fonts/lilita-one.regular.ttf";

    public PublicDegerler(Context context) {
        this.context = context;
    }
    public void logYaz(String str){
        Log.d("Mesaj!",str);
    }
    public void TypefaceTxLilitaRegularUygula(TextView textView){
        // Loads the font file from assets on every call; the typeface field only keeps the latest
        // result.
        typeface = Typeface.createFromAsset(context.getAssets(),typeface_lilitaOneRegular);
        textView.setTypeface(typeface);
    }
    public void SystemYaz(String str){
        System.out.println("%"+str);
    }
    public void toastGoster(String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}
