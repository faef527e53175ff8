/*
 * Robolectric tests of the personal profile edit screen, opened in Float$TransPluginActivity,
 * against a local user server started by UserServer. Before each test a signed-in user is stored,
 * the server is started and FileProvider's static cache is emptied. Views are found by resource
 * name through ReflectResource. waitFor polls while running the main looper, so results posted
 * from background threads arrive. Photo tests play the camera, gallery and crop apps: they answer
 * the intents the screen started and write JPEGs where asked.
 */
package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.UserInfoManager;
import com.norlatro.layout.manager.ChangeHeadManager;
import com.norlatro.layout.util.StorageUtil;
import com.raldanor.resloader.ReflectResource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.UserServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalMsgEditFragmentTest {
    /**
     * Must match the port given to UserServer.start below.
     */
    static final String SERVER = "http://127.0.0.1:8765";
    HttpServer server;
    ActivityController<Float$TransPluginActivity> controller;
    Activity activity;

    @Before
    public void signIn() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserName("player1");
        // The birthday is stored without zero padding; the picker test expects month index 2 for
        // "3".
        user.setBirthday("1990-3-8");
        UserInfoManager.saveUserInfo(user);
        server = UserServer.start(8765);
        // FileProvider keeps the first files dir it saw for the process; each Robolectric test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        // Null when a test has already stopped the server and cleared the field.
        if (server != null) {
            server.stop(0);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 tries 25 ms apart, about 10 seconds, idling the main looper each time. The
        // final assertion turns a timeout into a failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String post(String path, String form) throws Exception {
        // Writing a body makes this a POST; tests use it to set or read the server's stored
        // profile directly.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Starts the screen as the program does. */
    void start() {
        // setup runs create, start and resume, which begins the profile load.
        controller = Robolectric.buildActivity(Float$TransPluginActivity.class).setup();
        activity = controller.get();
    }

    /** Starts the screen and waits until the profile has loaded. */
    Activity open() throws InterruptedException {
        start();
        // The loading panel goes GONE once the load has answered, on success or failure.
        waitFor(() -> view("mixsdk_llay_loading").getVisibility() == View.GONE);
        return activity;
    }

    /** Waits until a request's answer is posted to the main thread, without running it. */
    static void awaitAnswer() throws InterruptedException {
        // Unlike waitFor, this never idles the looper: it sleeps until a message is queued and
        // leaves it unrun, so the test can act before the answer is handled.
        for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(String name) {
        return (T) ReflectResource.getInstance(activity).getWidgetView(activity.getWindow().getDecorView(), name);
    }

    String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    void click(String name) {
        view(name).performClick();
        // Idling runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses commit and waits for the save to answer. */
    void commit() throws InterruptedException {
        click("mixsdk_btn_commit");
        // A successful save finishes the activity.
        waitFor(() -> activity.isFinishing());
        assertEquals("(MIXSDK)保存成功", ShadowToast.getTextOfLatestToast());
        // The screen reports a successful save with result code 17.
        assertEquals(17, shadowOf(activity).getResultCode());
    }

    @Test
    public void openShowsTheStoredProfile() throws Exception {
        // The profile is stored on the server first, so the screen must show the server's values.
        post("/user/edit", "user_name=player1&nickname=阿明&email=ming@example.com&address=北京");
        open();
        assertEquals("个人信息", text("mixsdk_tv_title"));
        assertEquals("阿明", text("mixsdk_et_nickname"));
        assertEquals("1990-3-8", text("mixsdk_tv_birthday"));
        // The address shows only the first two letters of its name, then four stars and the whole
        // domain.
        assertEquals("mi****@example.com", text("mixsdk_et_email"));
        assertEquals("北京", text("mixsdk_tv_address"));
    }

    @Test
    @Config(qualifiers = "land")
    public void openInLandscapeUsesTheLandLayout() throws Exception {
        open();
        // In landscape the fragment's root view is a LinearLayout.
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content).getView() instanceof LinearLayout);
        assertEquals("个人信息", text("mixsdk_tv_title"));
        // With no nickname on the server, the field shows the user name.
        assertEquals("player1", text("mixsdk_et_nickname"));
    }

    @Test
    public void loadFailureToastsAndGoesBack() throws Exception {
        // The server is stopped before the screen opens, so the profile load fails.
        server.stop(0);
        server = null;
        open();
        assertEquals("(MIXSDK)个人信息加载失败，返回再试一次！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editAndSave() throws Exception {
        open();
        EditText nickname = view("mixsdk_et_nickname");
        EditText email = view("mixsdk_et_email");
        email.requestFocus();
        email.setText("hong@example.com");
        // Moving to the nickname and back keeps the typed address.
        nickname.requestFocus();
        nickname.setText("小红");
        email.requestFocus();
        assertEquals("hong@example.com", email.getText().toString());
        nickname.requestFocus();
        commit();
        assertEquals("小红", UserInfoManager.getUserInfo().getNikeName());
        String stored = post("/user/other_info", "user_name=player1");
        // The whole reply is the failure message, so a mismatch shows what was stored.
        assertTrue(stored, stored.contains("\"other_nickname\":\"小红\"") && stored.contains("\"other_email\":\"hong@example.com\""));
    }

    @Test
    public void savingAfterTheUserSignedInAgainDuringTheLoad() throws Exception {
        // Holds getUserName on the loading thread until the test has signed out, so the load runs
        // while no user is stored.
        CountDownLatch signedOut = new CountDownLatch(1);
        UserInfo user = new UserInfo() {
            @Override
            public String getUserName() {
                try {
                    signedOut.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return "player1";
            }
        };
        UserInfoManager.saveUserInfo(user);
        start();
        // Signs out while the load waits; the user signs in again before commit, and the save must
        // still succeed.
        UserInfoManager.saveUserInfo(null);
        signedOut.countDown();
        waitFor(() -> view("mixsdk_llay_loading").getVisibility() == View.GONE);
        UserInfoManager.saveUserInfo(user);
        commit();
    }

    @Test
    public void invalidEmailSendsNothing() throws Exception {
        open();
        EditText email = view("mixsdk_et_email");
        email.requestFocus();
        email.setText("not-an-email");
        click("mixsdk_btn_commit");
        assertEquals("(MIXSDK)请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
        // A bad address stops the save before the loading panel shows and leaves the screen open.
        assertEquals(View.GONE, view("mixsdk_llay_loading").getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void birthdayPickerOpensOnTheBirthdayAndSavesThePick() throws Exception {
        open();
        click("mixsdk_rlay_item_birthday");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, picker.getDatePicker().getYear());
        // DatePicker months count from 0, so the stored "3" opens as 2.
        assertEquals(2, picker.getDatePicker().getMonth());
        assertEquals(8, picker.getDatePicker().getDayOfMonth());
        // Month 11 is December and is shown unpadded as "2001-12-5".
        picker.updateDate(2001, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2001-12-5", text("mixsdk_tv_birthday"));
        commit();
        assertEquals("2001-12-5", UserInfoManager.getUserInfo().getBirthday());
    }

    @Test
    public void addressPickerShowsAndSavesThePick() throws Exception {
        open();
        click("mixsdk_rlay_item_address");
        // The second item in the address list is expected to be "上海".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("上海", text("mixsdk_tv_address"));
        commit();
        assertTrue(post("/user/other_info", "user_name=player1").contains("\"other_address\":\"上海\""));
    }

    @Test
    public void backLeavesAndClearsTheHeadCallback() throws Exception {
        open();
        click("mixsdk_tv_back");
        assertTrue(activity.isFinishing());
        // Leaving must clear the head-change callback in ChangeHeadManager.
        assertNull(ChangeHeadManager.getInstance().getChangeHeadCallBack());
    }

    boolean showsDefaultHead() {
        ImageView head = view("mixsdk_iv_head");
        // The default head is recognised by the resource id its drawable was created from.
        return head.getDrawable() != null && ReflectResource.getInstance(activity).getDrawableId("mixsdk_ic_default_head")
                == shadowOf(head.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userWithNoImageShowsTheDefaultHead() throws Exception {
        open();
        assertTrue(showsDefaultHead());
    }

    static void writeJpeg(File file, int width, int height) throws IOException {
        // Writes a black JPEG of the given size with the desktop ImageIO, since the test runs on
        // the JVM.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** Plays the device app that the screen started: writes a picture where it is asked to, and answers OK. */
    Intent answer(String action, Intent result) throws Exception {
        // Takes the next intent started for a result and checks it came from the expected action.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            // The file is written into the image folder under the Uri's last path segment, where
            // the screen expects the picture.
            writeJpeg(new File(StorageUtil.getImageDir(activity), out.getLastPathSegment()), 200, 200);
        }
        // Delivers RESULT_OK as if the device app returned, then runs the resulting main-thread
        // work.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    void choosePhotoSource(int item) {
        click("mixsdk_rlay_item_head");
        // Item 0 is the camera and item 1 is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap headBitmap() {
        ImageView head = view("mixsdk_iv_head");
        // Null while the head shows no BitmapDrawable.
        return head.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) head.getDrawable()).getBitmap() : null;
    }

    void pickFromAlbum() throws Exception {
        choosePhotoSource(1);
        // The picked picture lies outside the image folder and is handed over as a file Uri.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 640, 480);
        Uri pickedUri = Uri.fromFile(picked);
        answer(Intent.ACTION_PICK, new Intent().setData(pickedUri));
        // The crop must get the picked Uri unchanged as its data.
        assertEquals(pickedUri, answer("com.android.camera.action.CROP", null).getData());
        // The crop answer wrote a 200x200 JPEG, so the head shows a bitmap 200 wide.
        assertEquals(200, headBitmap().getWidth());
    }

    @Test
    public void cameraWithThePermissionDeniedToasts() throws Exception {
        open();
        choosePhotoSource(0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the permission request as denied: -1 is PackageManager.PERMISSION_DENIED for
        // CAMERA.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        assertEquals("相机权限未开启，请手动打开相机权限", ShadowToast.getTextOfLatestToast());
        // After the denial no camera intent is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraCaptureIsCroppedIntoTheHead() throws Exception {
        // With the permission already granted, no request is made, so the camera intent is the
        // first one started.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        choosePhotoSource(0);
        answer(MediaStore.ACTION_IMAGE_CAPTURE, null);
        answer("com.android.camera.action.CROP", null);
        assertEquals(200, headBitmap().getWidth());
    }

    @Test
    public void albumPickIsCroppedIntoTheHead() throws Exception {
        open();
        pickFromAlbum();
    }

    @Test
    public void failedUploadHidesTheLoadingAndToasts() throws Exception {
        open();
        pickFromAlbum();
        // The server is stopped after the pick, so only the upload fails.
        server.stop(0);
        server = null;
        click("mixsdk_btn_commit");
        waitFor(() -> view("mixsdk_llay_loading").getVisibility() == View.GONE);
        assertEquals("(MIXSDK)头像上传失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingDuringTheUploadDropsItsAnswer() throws Exception {
        open();
        pickFromAlbum();
        click("mixsdk_btn_commit");
        // The upload's answer is queued but not yet run when the activity is destroyed.
        awaitAnswer();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropped answer saved nothing, so the stored image is still null.
        assertTrue(post("/user/other_info", "user_name=player1").contains("\"other_image\":null"));
    }

    @Test
    public void newHeadIsUploadedSavedAndShownOnTheNextOpen() throws Exception {
        open();
        pickFromAlbum();
        commit();
        String stored = post("/user/other_info", "user_name=player1");
        // Pulls the other_image value out of the reply. Without a match replaceAll returns the
        // whole reply, which then fails the check below and shows in its message.
        String url = stored.replaceAll(".*\"other_image\":\"([^\"]+)\".*", "$1");
        assertTrue(url, url.startsWith(SERVER + "/head/"));
        byte[] image = new URL(url).openStream().readAllBytes();
        assertTrue(image.length > 0);
        open();
        // Waits for the stored head image to load as a bitmap.
        waitFor(() -> headBitmap() != null);
        // An http avatar wins over the stored image: the default head shows until it arrives.
        CountDownLatch placeholderSeen = new CountDownLatch(1);
        // The handler blocks until the test has seen the default head, so that check cannot race
        // the download.
        server.createContext("/avatar", exchange -> {
            try {
                placeholderSeen.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        // Sets an http avatar on the stored user, which the next open loads in place of the stored
        // image.
        UserInfoManager.getUserInfo().setAvatarPicture(SERVER + "/avatar");
        open();
        assertTrue(showsDefaultHead());
        placeholderSeen.countDown();
        // Once released, the downloaded avatar replaces the default head.
        waitFor(() -> !showsDefaultHead());
        assertTrue(headBitmap() != null);
    }
}
