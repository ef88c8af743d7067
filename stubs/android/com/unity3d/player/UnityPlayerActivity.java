// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity; the game itself is not rebuilt.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
