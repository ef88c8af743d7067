/*
 * Launcher activity that starts SDK initialisation through GameSdkLogic and then at once opens
 * MainUnityActivity. onUnityUnload has the signature of a View click handler. It finishes the
 * running MainUnityActivity through its static instance, or shows a short toast when there is
 * none.
 */
package com.dratefen.zaiti;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dratefen.sdk.call.GameSdkLogic;
import com.dratefen.sdk.callback.SdkCallbackListener;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init runs first, so SDK initialisation is requested before the second activity is
        // launched.
        init();

        onUnityLoad();
    }

    private void init() {
        // The callback's switch has only a default branch, so every result code is ignored.
        GameSdkLogic.getInstance().sdkInit(MainActivity.this, new Object(), new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String result) {
                switch (code) {
                    default:
                        break;
                }
            }
        });
    }

    public void onUnityLoad(){
        Intent intent = new Intent(this, MainUnityActivity.class);
        startActivity(intent);
    }

    public void onUnityUnload(View view){
        if(MainUnityActivity.instance != null){
            MainUnityActivity.instance.finish();
        }
		else{
            showToast("Show Unity First");
        }
    }

    public void showToast(String str){
        // Uses the application context, so the toast does not depend on this activity staying
        // alive.
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

}
