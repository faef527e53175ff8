// Stand-in for the photo album plugin's activity (outside code with no served package); nothing starts it today.
package com.yzleru.photoalbum_camera.photoalbum;

import android.app.Activity;

public class PhotoAlbum$PortPluginActivity extends Activity {
}
