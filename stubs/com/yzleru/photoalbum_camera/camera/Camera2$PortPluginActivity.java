// Stand-in for the camera plugin's activity (outside code with no served package); nothing starts it today.
package com.yzleru.photoalbum_camera.camera;

import android.app.Activity;

public class Camera2$PortPluginActivity extends Activity {
}
