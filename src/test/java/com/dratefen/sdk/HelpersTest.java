/*
 * Checks how CustomFrameLayout switches its children's visibility, and the results of two Utils
 * helpers. A frame with children of ids 11, 12 and 13 is switched by id, by index and all off,
 * with and without a restricting id list. Utils.desEncode is checked against a known hex output,
 * and doubleTrans against whole and fractional amounts.
 */
package com.dratefen.sdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dratefen.sdk.tools.Utils;
import com.dratefen.sdk.web.CustomFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void frameShowsOnlyTheChosenChild() {
        CustomFrameLayout frame = new CustomFrameLayout(RuntimeEnvironment.getApplication());
        View a = child(frame, 11), b = child(frame, 12), c = child(frame, 13);

        frame.show(12);
        assertVisible(a, false, b, true, c, false);
        // Index 2 is the third child added, c.
        frame.showOfIndex(2);
        assertVisible(a, false, b, false, c, true);
        frame.GoneAll();
        assertVisible(a, false, b, false, c, false);

        // with a list, only the listed children are switched
        c.setVisibility(View.VISIBLE);
        // Once the list is set, show(11) and GoneAll touch only ids 11 and 12, so c keeps the
        // VISIBLE state it was given.
        frame.setList(new int[]{11, 12});
        frame.show(11);
        assertVisible(a, true, b, false, c, true);
        frame.GoneAll();
        assertVisible(a, false, b, false, c, true);
    }

    @Test
    public void desAndPriceRules() throws Exception {
        // DES/ECB/PKCS5 of "13800000000" under the key "12345678", as openssl computes it
        assertEquals("7C15530906D25F6ABF21FC4F3840BECD", Utils.desEncode("12345678", "13800000000", true));
        // A whole amount loses its decimals, 6.0 becoming "6", while 6.5 keeps two, "6.50".
        assertEquals("6", Utils.doubleTrans(6.0));
        assertEquals("6.50", Utils.doubleTrans(6.5));
    }

    private static View child(CustomFrameLayout frame, int id) {
        View view = new View(frame.getContext());
        view.setId(id);
        frame.addView(view);
        return view;
    }

    /**
     * The arguments come in pairs of view and Boolean. A failure names the child by pair index
     * i/2.
     */
    private static void assertVisible(Object... viewsAndShown) {
        for (int i = 0; i < viewsAndShown.length; i += 2) {
            int expected = (Boolean) viewsAndShown[i + 1] ? View.VISIBLE : View.GONE;
            assertEquals("child " + i / 2, expected, ((View) viewsAndShown[i]).getVisibility());
        }
    }
}
