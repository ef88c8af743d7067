// Stand-in for AndroidX AppCompat's AppCompatActivity (served only as AARs): a plain framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike AndroidX, this adds nothing to Activity: there is no support action bar.
 */
public class AppCompatActivity extends Activity {
}
