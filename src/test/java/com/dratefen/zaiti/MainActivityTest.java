/*
 * Checks the launcher activity. Starting it must set Delegate.listener and start
 * MainUnityActivity. Its onUnityUnload must finish the running Unity activity, or show a toast
 * when MainUnityActivity.instance is null.
 */
package com.dratefen.zaiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratefen.sdk.call.Delegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** README's start command: the launcher activity starts and loads the Unity game. */
    @Test
    public void hostStartsTheSdkAndTheUnityGame() {
        // The listener is cleared first, so assertNotNull proves that starting MainActivity sets
        // it.
        Delegate.listener = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(Delegate.listener);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainUnityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unloadClosesTheUnityGameOrAsksToShowItFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no Unity activity alive, unloading only shows the "Show Unity First" toast.
        MainUnityActivity.instance = null;
        main.onUnityUnload(null);
        assertEquals("Show Unity First", ShadowToast.getTextOfLatestToast());

        // Building MainUnityActivity sets instance in onCreate, so the next unload finishes that
        // activity.
        MainUnityActivity unity = Robolectric.buildActivity(MainUnityActivity.class).setup().get();
        main.onUnityUnload(null);
        assertTrue(unity.isFinishing());
    }
}
