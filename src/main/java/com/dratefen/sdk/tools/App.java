/*
 * Application subclass that keeps a process-wide static cookie string, which any code can read or
 * replace through App.cookie.
 */
package com.dratefen.sdk.tools;

import android.app.Application;

public class App extends Application {

    public static String cookie = "uid=123456;sid=dfjakllagbzs";

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
