package com.norlatro.layout.callback;

import android.content.Intent;

/**
 * Receives the camera, album and crop results that the activity gets.
 */
public interface ChangeHeadCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
