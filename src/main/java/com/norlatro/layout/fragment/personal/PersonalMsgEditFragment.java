/*
 * Builds the profile-editing screen. It loads the user's extra profile data, fills the nickname,
 * birthday, email, address and avatar views, lets the user change them through pickers, dialogs
 * and camera or album crops, and submits the result. Loaded data reaches loadInfoCallBack, which
 * fills both the views and the shared UserMsgEditInfo, and every picker, dialog and crop callback
 * then updates that same object. On commit, a newly picked avatar bitmap is uploaded first and
 * uploadHeadCallBack then sends the edit request; otherwise the edit request goes out directly.
 * Each request helper is cancelled before it is replaced and again in onDestroy.
 */
package com.norlatro.layout.fragment.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.request.UserInfoEditor;
import com.norlatro.layout.request.HeadImageUploader;
import com.norlatro.layout.request.UserOtherInfoLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.callback.ChangeHeadCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.GlobalConfig;
import com.norlatro.layout.data.UserInfoManager;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.ChangeHeadManager;
import com.norlatro.layout.util.DataTimeSelectUtil;
import com.norlatro.layout.util.EmailUtil;
import com.norlatro.layout.util.ImageUtil;
import com.norlatro.layout.util.KeyboardUtil;
import com.norlatro.layout.util.StorageUtil;
import com.norlatro.layout.widget.CircleImageView;
import com.yzleru.photoalbum_camera.camera.Camera2$PortPluginActivity;
import com.yzleru.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own click listener, so one onClick method dispatches by comparing the clicked view's
 * id with each row registered in initListener.
 */
public class PersonalMsgEditFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Receives the profile load result: code 1 with a UserOtherInfo object fills the screen, and
     * any other code shows a toast and leaves the screen.
     */
    ActionCallBack loadInfoCallBack;

    DataTimeSelectUtil dataTimeSelectUtil;

    UserInfoEditor userInfoEditor;

    HeadImageUploader headImageUploader;

    UserOtherInfoLoader userOtherInfoLoader;

    UserInfo userInfo;

    /**
     * Payload sent by UserInfoEditor. It is created in initData before the load starts, and the
     * load, picker, dialog, commit and upload callbacks all write into it, so it must exist before
     * any of them fire.
     */
    UserMsgEditInfo editInfo;

    UserOtherInfo otherInfo;
    ActionCallBack editInfoCallBack;
    ActionCallBack uploadHeadCallBack;
    /**
     * A non-null value means a new avatar was decoded from a crop or preview, and commit then
     * uploads it before editing. It is recycled in showPreviewImage and onDestroy.
     */
    Bitmap headBitmap;
    CircleImageView headImage;
    RelativeLayout headItem;
    ImageView leftIcon;
    private File file;
    /**
     * Fallback start date for the birthday picker, used when neither the loaded profile nor the
     * shown text holds a date with three dash-separated parts.
     */
    private String birthday = "1991-4-5";
    /**
     * Destination file path for a camera shot or album crop. openCamera2 and openPhotoAlbum2 set
     * it before launching, and the change-head result callback reads it to crop and decode.
     */
    private String tempImagePath;
    /**
     * A value of 1 makes startPhotoSelect launch the camera activity, and any other value the
     * album; it changes only through setPhotoSource.
     */
    private int photoSource = 2;
    /**
     * Becomes true on the email field's first focus, and from then on commit validates and sends
     * the typed email.
     */
    private boolean emailEdited = false;
    private ImageLoader mImageLoader;
    TextView nicknameText;
    RelativeLayout addressItem;
    RelativeLayout nicknameItem;
    RelativeLayout birthdayItem;
    TextView birthdayText;
    TextView emailText;
    TextView addressText;
    EditText nicknameEdit;
    EditText emailEdit;
    Button commitButton;
    RelativeLayout emailItem;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (GlobalConfig.screenType == ScreenType.SCREEN_LAND) {
            this.mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_msg_edit_land");
        } else {
            this.mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_msg_edit");
        }
        this.mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initBaseView();
        initView();
        initListener();
        initData();
        return this.mContentView;
    }

    /**
     * Looks up every widget by its resource name string rather than a generated id, so each name
     * must match the inflated layout. It also sets string-resource hints on the four text rows.
     */
    private void initView() {
        this.leftIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_listitem_left_icon_head");
        this.headItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_rlay_item_head");
        this.nicknameItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_rlay_item_nickname");
        this.birthdayItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_rlay_item_birthday");
        this.emailItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_rlay_item_email");
        this.addressItem = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_rlay_item_address");
        this.headImage = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_iv_head");
        this.nicknameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_nickname");
        this.birthdayText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_birthday");
        this.emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_email");
        this.addressText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_tv_address");
        this.nicknameEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_et_nickname");
        this.emailEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_et_email");
        this.commitButton = (Button) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_btn_commit");
        this.nicknameText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_nickname"));
        this.birthdayText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_birthday"));
        this.emailText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_email"));
        this.addressText.setHint(ReflectResource.getInstance(getContext()).getString("lable_input_hint_address"));
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the global change-head callback before leaving, so the manager singleton
                // no longer routes crop results to this fragment.
                ChangeHeadManager.getInstance().setChangeHeadCallBack(null);
                ((Float$TransPluginActivity) PersonalMsgEditFragment.this.getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("个人信息");
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract editor,
        // which matters mainly in the landscape layout.
        this.nicknameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.emailEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    private void initListener() {
        this.headItem.setOnClickListener(this);
        this.birthdayItem.setOnClickListener(this);
        this.addressItem.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        this.loadInfoCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // Runs for both outcomes, ending the loading state that initData showed before
                // starting the load.
                PersonalMsgEditFragment.this.hideEmptyLayout();
                if (code == 1) {
                    PersonalMsgEditFragment.this.userInfo = UserInfoManager.getUserInfo();
                    PersonalMsgEditFragment.this.otherInfo = (UserOtherInfo) obj;
                    // With no cached user, otherInfo is stored but nothing is filled, so the rows
                    // keep their hints and editInfo stays as initData created it.
                    if (PersonalMsgEditFragment.this.userInfo == null) {
                        return;
                    }
                    PersonalMsgEditFragment.this.editInfo.setEmail(PersonalMsgEditFragment.this.otherInfo.getOther_email());
                    // Only a null other_nickname falls back to the account's user name. For
                    // example, if it is null and the user name is "abc", editInfo, the text row
                    // and the edit field all get "abc"; an empty string is used as it is.
                    String other_nickname = PersonalMsgEditFragment.this.otherInfo.getOther_nickname();
                    if (other_nickname == null) {
                        other_nickname = PersonalMsgEditFragment.this.userInfo.getUserName();
                    }
                    PersonalMsgEditFragment.this.editInfo.setNickname(other_nickname);
                    PersonalMsgEditFragment.this.nicknameText.setText(PersonalMsgEditFragment.this.otherInfo.getOther_nickname() != null ? PersonalMsgEditFragment.this.otherInfo.getOther_nickname() : PersonalMsgEditFragment.this.userInfo.getUserName());
                    if (PersonalMsgEditFragment.this.otherInfo.getOther_nickname() == null) {
                        other_nickname = PersonalMsgEditFragment.this.userInfo.getUserName();
                    } else {
                        other_nickname = PersonalMsgEditFragment.this.otherInfo.getOther_nickname();
                    }
                    PersonalMsgEditFragment.this.nicknameEdit.setText(other_nickname);
                    // A birthday is accepted only when it is non-empty and splits into exactly
                    // three parts on '-', such as "1990-12-1". Otherwise the default field value
                    // remains for the picker and the row shows its hint.
                    if (!(TextUtils.isEmpty(PersonalMsgEditFragment.this.userInfo.getBirthday()) || PersonalMsgEditFragment.this.userInfo.getBirthday().split("-").length != 3)) {
                        PersonalMsgEditFragment.this.birthday = PersonalMsgEditFragment.this.userInfo.getBirthday();
                        PersonalMsgEditFragment.this.birthdayText.setText(PersonalMsgEditFragment.this.userInfo.getBirthday());
                        PersonalMsgEditFragment.this.editInfo.setBirthday(PersonalMsgEditFragment.this.birthday);
                    }
                    // An empty or missing email leaves the email text and edit field untouched,
                    // though editInfo already received the value above.
                    if (!TextUtils.isEmpty(PersonalMsgEditFragment.this.otherInfo.getOther_email())) {
                        String other_email = PersonalMsgEditFragment.this.otherInfo.getOther_email();
                        if (other_email != null) {
                            PersonalMsgEditFragment.this.emailText.setText(PersonalMsgEditFragment.this.otherInfo.getOther_email());
                            // Commit reads this field only once emailEdited is true, and the
                            // first focus clears it, so the masked address shown here is never sent
                            // back; emailText keeps the full address.
                            PersonalMsgEditFragment.this.emailEdit.setText(EmailUtil.maskEmail(other_email));
                        } else {
                            PersonalMsgEditFragment.this.emailText.setText("");
                            PersonalMsgEditFragment.this.emailEdit.setText("");
                        }
                    }
                    // The address is copied to both the row and editInfo only when it is
                    // non-empty, so an unchanged address is resubmitted on commit.
                    if (!TextUtils.isEmpty(PersonalMsgEditFragment.this.otherInfo.getOther_address())) {
                        PersonalMsgEditFragment.this.addressText.setText(PersonalMsgEditFragment.this.otherInfo.getOther_address());
                        PersonalMsgEditFragment.this.editInfo.setAddress(PersonalMsgEditFragment.this.otherInfo.getOther_address());
                    }
                    if (PersonalMsgEditFragment.this.userInfo.getAvatarPicture() == null || !(PersonalMsgEditFragment.this.userInfo.getAvatarPicture().startsWith("http://") || PersonalMsgEditFragment.this.userInfo.getAvatarPicture().startsWith("https://"))) {
                        if (TextUtils.isEmpty(PersonalMsgEditFragment.this.otherInfo.getOther_image())) {
                            PersonalMsgEditFragment.this.headImage.setImageDrawable(ReflectResource.getInstance(PersonalMsgEditFragment.this.getContext()).getDrawable("mixsdk_ic_default_head"));
                        } else {
                            PersonalMsgEditFragment.this.mImageLoader.loadImage(PersonalMsgEditFragment.this.otherInfo.getOther_image(), PersonalMsgEditFragment.this.headImage, true);
                            PersonalMsgEditFragment.this.editInfo.setImage(PersonalMsgEditFragment.this.otherInfo.getOther_image());
                        }
                    } else {
                        PersonalMsgEditFragment.this.mImageLoader.loadImage(PersonalMsgEditFragment.this.userInfo.getAvatarPicture(), PersonalMsgEditFragment.this.headImage, true, ReflectResource.getInstance(PersonalMsgEditFragment.this.getContext()).getDrawable("mixsdk_ic_default_head"), 1);
                        PersonalMsgEditFragment.this.editInfo.setImage(PersonalMsgEditFragment.this.userInfo.getAvatarPicture());
                    }
                    return;
                }
                // Any code other than 1 ends here: after the toast the fragment navigates back,
                // since there is nothing to edit.
                ToastUtils.show("(MIXSDK)个人信息加载失败，返回再试一次！");
                ((Float$TransPluginActivity) PersonalMsgEditFragment.this.getActivity()).goChildFragmentBack();
            }
        };
        this.editInfoCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // Only code 1 acts. For any other code the loading state is cleared, but the
                // screen stays open with no message.
                PersonalMsgEditFragment.this.hideEmptyLayout();
                if (code == 1) {
                    // Only birthday and nickname are written back to the cached user before it is
                    // saved, when the load found one.
                    if (PersonalMsgEditFragment.this.userInfo != null) {
                        PersonalMsgEditFragment.this.userInfo.setBirthday(PersonalMsgEditFragment.this.editInfo.getBirthday());
                        PersonalMsgEditFragment.this.userInfo.setNikeName(PersonalMsgEditFragment.this.editInfo.getNickname());
                        UserInfoManager.saveUserInfo(PersonalMsgEditFragment.this.userInfo);
                    }
                    ToastUtils.show("(MIXSDK)保存成功");
                    // Sets result code 17 on the host activity before navigating back, so whatever
                    // opened it can see that the save succeeded.
                    PersonalMsgEditFragment.this.getActivity().setResult(17);
                    ((Float$TransPluginActivity) PersonalMsgEditFragment.this.getActivity()).goChildFragmentBack();
                }
            }
        };
        this.uploadHeadCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                // On success obj is the uploaded image string; it goes into editInfo before the
                // edit request so the saved profile points at the new picture. A failure toasts.
                PersonalMsgEditFragment.this.hideEmptyLayout();
                if (code == 1) {
                    String image = (String) obj;
                    PersonalMsgEditFragment.this.editInfo.setImage(image);
                    // A still-running edit request is cancelled and dropped first, so only the
                    // request carrying the new image can reach editInfoCallBack.
                    if (PersonalMsgEditFragment.this.userInfoEditor != null) {
                        PersonalMsgEditFragment.this.userInfoEditor.cancel();
                        PersonalMsgEditFragment.this.userInfoEditor = null;
                    }
                    PersonalMsgEditFragment.this.showLoading();
                    PersonalMsgEditFragment.this.userInfoEditor = new UserInfoEditor(PersonalMsgEditFragment.this.getContext());
                    PersonalMsgEditFragment.this.userInfoEditor.editUserInfo(PersonalMsgEditFragment.this.editInfo, PersonalMsgEditFragment.this.editInfoCallBack);
                } else {
                    ToastUtils.show("(MIXSDK)头像上传失败，请重试！");
                }
            }
        };
        this.emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The first focus wipes the masked text so the user types a full address and sets
                // emailEdited; later focus changes keep what was typed for commit.
                if (hasFocus) {
                    // The console prints are the only work done on gaining or losing focus apart
                    // from the clearing below.
                    System.out.println("此处为得到焦点时的处理内容");
                    if (!PersonalMsgEditFragment.this.emailEdited) {
                        PersonalMsgEditFragment.this.emailEdit.setText("");
                    }
                    PersonalMsgEditFragment.this.emailEdited = true;
                    return;
                }
                System.out.println("此处为失去焦点时的处理内容");
            }
        });
        // Registers with the ChangeHeadManager singleton, which delivers activity results for the
        // camera, album and crop steps here. The registration is cleared on back and in onDestroy.
        ChangeHeadManager.getInstance().setChangeHeadCallBack(new ChangeHeadCallBack() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                // Cancelled picks change nothing. Codes 1 and 2 match
                // openAlbum and openCamera below, and both crops report back with 100.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 1:
                            // The album result's content URI is cropped into the file
                            // openPhotoAlbum2 reserved, with 200 by 200 passed as the size
                            // arguments.
                            ImageUtil.cropImageFromUri(PersonalMsgEditFragment.this.getActivity(), intent.getData(), PersonalMsgEditFragment.this.tempImagePath, 200, 200, 200, 200, 100);
                            return;
                        case 2:
                            // The camera has already written the photo to tempImagePath. cropImage
                            // returns the path the crop will write, and that path replaces
                            // tempImagePath so the code-100 branch decodes the cropped file.
                            PersonalMsgEditFragment.this.tempImagePath = ImageUtil.cropImage(PersonalMsgEditFragment.this.getActivity(), 100, PersonalMsgEditFragment.this.tempImagePath, 200, 200, 1, true);
                            return;
                        case 100:
                            // Decodes the cropped file with 1000 by 1000 bounds and shows it.
                            // Setting headBitmap is what makes commit upload a new avatar.
                            PersonalMsgEditFragment.this.headBitmap = ImageUtil.decodeBitmap(new File(PersonalMsgEditFragment.this.tempImagePath), 1000, 1000);
                            PersonalMsgEditFragment.this.headImage.setImageBitmap(PersonalMsgEditFragment.this.headBitmap);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    /**
     * Sets up the date and address picker, whose callbacks update both the shown row and editInfo.
     * It then creates editInfo and starts the profile load behind the loading indicator. A
     * previous loader is cancelled first; none exists on the first call.
     */
    private void initData() {
        this.dataTimeSelectUtil = new DataTimeSelectUtil(getContext());
        this.dataTimeSelectUtil.initPicker();
        this.dataTimeSelectUtil.setSelectCallback(new DataTimeSelectUtil.SelectCallback() {
            @Override
            public void selectTime(String date) {
                // The chosen date is also kept in birthday, so reopening the picker starts from
                // it.
                PersonalMsgEditFragment.this.birthday = date;
                PersonalMsgEditFragment.this.birthdayText.setText(date);
                PersonalMsgEditFragment.this.editInfo.setBirthday(date);
            }

            @Override
            public void selectAddress(String address) {
                PersonalMsgEditFragment.this.addressText.setText(address);
                PersonalMsgEditFragment.this.editInfo.setAddress(address);
            }
        });
        this.editInfo = new UserMsgEditInfo();
        if (this.userOtherInfoLoader != null) {
            this.userOtherInfoLoader.cancel();
            this.userOtherInfoLoader = null;
        }
        showLoading();
        this.userOtherInfoLoader = new UserOtherInfoLoader(getContext());
        this.userOtherInfoLoader.loadUserOtherInfo(this.loadInfoCallBack);
    }

    @Override
    public void onClick(View v) {
        // The branches compare the view's id with each row's id in turn. Only the head, birthday,
        // address and commit views are registered in initListener.
        int id = v.getId();
        if (this.headItem.getId() == id) {
            KeyboardUtil.hideKeyboard(getContext(), this.headItem);
            DialogManager.getInstance().showGetPhotoDialog(getContext(), new GetPhotoDialog.SelectPhoto() {
                @Override
                public void openCamera() {
                    PersonalMsgEditFragment.this.openCamera2();
                }

                @Override
                public void openPhotoAlbum() {
                    PersonalMsgEditFragment.this.openPhotoAlbum2();
                }
            });
        } else if (this.nicknameItem.getId() == id) {
            String nickname = this.nicknameText.getText().toString();
            // Shown text that equals the hint string is treated as empty, so the input dialog
            // opens blank instead of prefilled with the hint.
            if (ReflectResource.getInstance(getContext()).getString("lable_input_hint_nickname").equals(nickname)) {
                nickname = "";
            }
            DialogManager.getInstance().showMsgInputDialog(getContext(), nickname, "请输入您的昵称！", 15, 1, new MsgInputDialog.MsgCallBack() {
                @Override
                public void msgResult(String input) {
                    PersonalMsgEditFragment.this.nicknameText.setText(input);
                    PersonalMsgEditFragment.this.editInfo.setNickname(input);
                }
            });
        } else if (this.birthdayItem.getId() == id) {
            KeyboardUtil.hideKeyboard(getContext(), this.birthdayItem);
            String shownBirthday = this.birthdayText.getText().toString();
            // The shown text becomes the picker's start date only when it has three dash parts.
            // For example, "2000-1-2" is used, while an empty row keeps the previous birthday
            // value.
            if (shownBirthday.split("-").length == 3) {
                this.birthday = shownBirthday;
            }
            this.dataTimeSelectUtil.showTimePicker(this.birthday);
        } else if (this.emailItem.getId() == id) {
            showLoading();
            String email = this.emailText.getText().toString();
            // Same hint check as the nickname row: the hint text is not passed to the dialog as an
            // existing email.
            if (ReflectResource.getInstance(getContext()).getString("lable_input_hint_email").equals(email)) {
                email = "";
            }
            DialogManager.getInstance().showMsgInputDialog(getContext(), email, "请输入您的邮箱！", 50, 2, new MsgInputDialog.MsgCallBack() {
                @Override
                public void msgResult(String input) {
                    PersonalMsgEditFragment.this.emailText.setText(input);
                    PersonalMsgEditFragment.this.editInfo.setEmail(input);
                }
            });
        } else if (this.addressItem.getId() == id) {
            KeyboardUtil.hideKeyboard(getContext(), this.addressItem);
            this.dataTimeSelectUtil.showAddressPicker();
        } else if (this.commitButton.getId() == id) {
            KeyboardUtil.hideKeyboard(getContext(), this.commitButton);
            // A non-empty nickname in the edit field overrides whatever the load or dialog put in
            // editInfo; an empty field keeps that earlier value.
            String nickname = this.nicknameEdit.getText().toString();
            if (!TextUtils.isEmpty(nickname)) {
                this.editInfo.setNickname(nickname);
            }
            String email = this.emailEdit.getText().toString();
            // The email is checked only once the field has been focused. An invalid address shows
            // a toast and returns before any request starts, so editInfo keeps its previous email.
            if (this.emailEdited && !TextUtils.isEmpty(email)) {
                if (EmailUtil.isEmail(email)) {
                    this.editInfo.setEmail(email);
                } else {
                    ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
                    return;
                }
            }
            // With a new avatar, the method returns after starting the upload, and
            // uploadHeadCallBack sends the edit request once the image string is known. This keeps
            // the profile from being saved with the old picture.
            if (this.headBitmap != null) {
                if (this.headImageUploader != null) {
                    this.headImageUploader.cancel();
                    this.headImageUploader = null;
                }
                showLoading("加载图片");
                this.headImageUploader = new HeadImageUploader(getContext());
                this.headImageUploader.uploadHeadImage(this.headBitmap, this.uploadHeadCallBack);
                return;
            }
            // With no new avatar, any in-flight edit request is cancelled so a repeated tap leaves
            // only one request able to reach editInfoCallBack.
            if (this.userInfoEditor != null) {
                this.userInfoEditor.cancel();
                this.userInfoEditor = null;
            }
            showLoading();
            this.userInfoEditor = new UserInfoEditor(getContext());
            this.userInfoEditor.editUserInfo(this.editInfo, this.editInfoCallBack);
        }
    }

    /**
     * The image is decoded in two passes. The first pass reads only the bounds, a sample size is
     * then chosen from the screen size, and the second pass decodes the pixels. The previous
     * bitmap is recycled first so two full bitmaps are not held at once.
     */
    private void showPreviewImage(String imagePath) {
        Logger.i("imagePath=" + imagePath);
        if (this.headBitmap != null && !this.headBitmap.isRecycled()) {
            this.headBitmap.recycle();
        }
        this.headBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
        options.inJustDecodeBounds = false;
        this.headBitmap = BitmapFactory.decodeFile(imagePath, options);
        this.headImage.setImageBitmap(this.headBitmap);
    }

    /**
     * Returns 1 when the image fits within the requested size. Otherwise it divides the longer
     * side by the matching requested side, using integer division. For example, a 4000x3000 image
     * on a 1080x1920 screen gives 4000 / 1080 = 3.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outHeight <= reqHeight && outWidth <= reqWidth) {
            return 1;
        }
        return outWidth > outHeight ? outWidth / reqWidth : outHeight / reqHeight;
    }

    /**
     * Stores the source choice before calling startPhotoSelect, which reads it to pick the camera
     * or album activity.
     */
    private void setPhotoSource(int photoSource) {
        this.photoSource = photoSource;
        startPhotoSelect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1895:
                // Runtime permissions apply only when both the device and the target SDK are 23 or
                // higher. 1895 must match the request code used in openCamera2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    // An empty grantResults array, as happens when the request is interrupted, is
                    // treated the same as a denial.
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.show("相机权限未开启，请手动打开相机权限");
                        return;
                    } else {
                        // On a grant, openCamera2 runs again, and this time its permission check
                        // passes and the camera opens.
                        openCamera2();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    public void openCamera2() {
        // Below API 23, or with a target SDK below 23, permission cannot be checked at runtime, so
        // the camera is probed directly. Otherwise a missing CAMERA grant triggers a request, and
        // onRequestPermissionsResult re-enters this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            if (!cameraIsCanUse()) {
                ToastUtils.show("相机权限未开启，请手动打开相机权限");
                return;
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1895);
            return;
        }
        // Reserves a timestamped .jpg file in the image directory and keeps its path for the later
        // crop. The camera result arrives with request code 2.
        this.file = new File(StorageUtil.getImageDir(getContext()), System.currentTimeMillis() + ".jpg");
        this.tempImagePath = this.file.getAbsolutePath();
        ImageUtil.openCamera(getActivity(), 2, this.file);
    }

    /**
     * Opens the default camera and writes its own parameters back; any exception on the way means
     * the camera is treated as unusable. An opened camera is always released so other users can
     * reach it.
     */
    public boolean cameraIsCanUse() {
        boolean canUse;
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            canUse = true;
        } catch (Exception e) {
            canUse = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return canUse;
    }

    public void openPhotoAlbum2() {
        // Reserves the crop destination the same way as openCamera2, and the album result arrives
        // with request code 1.
        this.file = new File(StorageUtil.getImageDir(getContext()), System.currentTimeMillis() + ".jpg");
        this.tempImagePath = this.file.getAbsolutePath();
        ImageUtil.openAlbum(getActivity(), 1, this.file);
    }

    private void startPhotoSelect() {
        // Camera selection uses request code 1000. The album is launched in single-select mode
        // with request code 120, and both are read back in onActivityResult.
        if (this.photoSource == 1) {
            startActivityForResult(new Intent(getContext(), Camera2$PortPluginActivity.class), 1000);
            return;
        }
        Intent intent = new Intent(getContext(), PhotoAlbum$PortPluginActivity.class);
        intent.putExtra("request_pa_issingle_select", true);
        intent.putExtra("request_pa_select_list_num", 6);
        startActivityForResult(intent, 120);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d(getClass() + ": onActivityResult");
        // Result code 2000 from either activity carries one path under extra_result_items, which
        // is decoded and previewed.
        if (requestCode == 1000 && resultCode == 2000) {
            showPreviewImage(intent.getStringExtra("extra_result_items"));
        }
        if (requestCode == 120 && resultCode == 2000) {
            showPreviewImage(intent.getStringExtra("extra_result_items"));
        }
        // Result code 2002 from the album carries a list of paths, which are only printed and do
        // not change the avatar.
        if (requestCode == 120 && resultCode == 2002) {
            Iterator it = ((ArrayList) intent.getSerializableExtra("extra_result_items_array")).iterator();
            while (it.hasNext()) {
                System.out.println("imagePathList=" + it.next());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the avatar bitmap and cancels whichever request helpers were created. It then
        // releases the picker and the image view, and unregisters from ChangeHeadManager so the
        // singleton stops routing results here.
        if (this.headBitmap != null && !this.headBitmap.isRecycled()) {
            this.headBitmap.recycle();
        }
        if (this.userOtherInfoLoader != null) {
            this.userOtherInfoLoader.cancel();
        }
        if (this.userInfoEditor != null) {
            this.userInfoEditor.cancel();
        }
        if (this.headImageUploader != null) {
            this.headImageUploader.cancel();
        }
        this.dataTimeSelectUtil.destroy();
        this.headImage.recycle();
        ChangeHeadManager.getInstance().setChangeHeadCallBack(null);
    }

    @Override
    public void clearInputs() {
        // Empties both edit fields in addition to the base class reset, checking for null so
        // nothing fails if the views were never looked up.
        super.clearInputs();
        if (this.emailEdit != null) {
            this.emailEdit.setText("");
        }
        if (this.nicknameEdit != null) {
            this.nicknameEdit.setText("");
        }
    }
}
