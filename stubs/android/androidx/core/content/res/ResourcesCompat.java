// Stand-in for AndroidX Core's ResourcesCompat (served only as AARs): hands on to the framework.
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

public final class ResourcesCompat {
    /**
     * This needs API 26, whereas AndroidX also loads fonts on older versions.
     */
    public static Typeface getFont(Context context, int id) {
        return context.getResources().getFont(id);
    }
}
