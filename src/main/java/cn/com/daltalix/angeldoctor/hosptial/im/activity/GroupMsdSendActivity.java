/*
 * Sends one message to many recipients through a server call. The recipients come either as an
 * AdvisoryInfoNew list in the launching intent or as ready-made user and group id strings.
 * ChatInput drives the screen through the ChatView callbacks. Text goes out directly; camera
 * photos, picked images and voice recordings are first uploaded by UploadFileService and then sent
 * as the returned web URL. Material picked elsewhere comes back through onActivityResult and goes
 * out through setSendGroups, some of it as Gson JSON. Each send ends in SaveGroupMessage, whose
 * returned id is passed to getReceiveInfo, and the activity finishes with RESULT_OK only when that
 * second call reports success.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;
import cn.com.daltalix.angeldoctor.hosptial.bean.AdvisoryInfoNew;
import cn.com.daltalix.angeldoctor.hosptial.im.service.UploadFileService;
import cn.com.daltalix.angeldoctor.hosptial.service.NewDataService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.bean.SingleResult;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.bean.AudioAndVideoInfo;
import com.daltalix.fhrinstruments.im.bean.FileInfo;
import com.daltalix.fhrinstruments.im.bean.Material;
import com.daltalix.fhrinstruments.im.presenter.viewfeatures.ChatView;
import com.daltalix.fhrinstruments.im.utils.FileUtil;
import com.daltalix.fhrinstruments.im.utils.RecorderUtil;
import com.daltalix.fhrinstruments.im.views.PreviewActivity;
import com.daltalix.fhrinstruments.im.views.customview.ChatInput;
import com.daltalix.fhrinstruments.selimg.activity.PhotoSelectAty;
import com.tencent.TIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_group_msg)
public class GroupMsdSendActivity extends TopBaseActivity implements ChatView {
    /**
     * Looked up in AfterViews rather than injected; it calls back into this activity as its
     * ChatView, and sendText reads the message text from it.
     */
    ChatInput mInput;

    /**
     * Absolute path of the temp file the camera writes into; set in sendPhoto and read when
     * request 100 returns, so it must still hold that path when the camera comes back.
     */
    private String fileUri;

    @ViewById
    TextView tv_number, tv_all_name, tv_sendState;

    @ViewById
    RelativeLayout rl_anima;
    @ViewById
    ImageView iv_con, iv_rigth;
    /**
     * Group and user id strings from the GroupId and UserId extras, passed unchanged to
     * SaveGroupMessage whenever userAll is null.
     */
    String groups, users;
    /**
     * Recipient list from the ReceiveInfo extra; when it is non-null every send builds its id
     * strings from it and ignores groups and users.
     */
    List<AdvisoryInfoNew> userAll;

    /**
     * num and Users are shown as the summary text when no recipient list was passed.
     */
    private String num, Users, Contont;

    //录音工具
    private RecorderUtil recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPhotoError();
        // The extras are read here, before AfterViews, which uses userAll, num and Users to fill
        // the summary.
        userAll = (List<AdvisoryInfoNew>) getIntent().getSerializableExtra("ReceiveInfo");
        num = getIntent().getStringExtra("Num");
        Users = getIntent().getStringExtra("Users");
        Contont = getIntent().getStringExtra("Contont");
        groups = getIntent().getStringExtra("GroupId");
        users = getIntent().getStringExtra("UserId");
    }

    /**
     * Slides iv_rigth sideways by iv_con's maximum width minus 20 pixels over one second; for
     * example, a maximum width of 300 moves it 280 pixels. AfterViews starts it once.
     */
    public void anima() {
        int screenWidth = iv_con.getMaxWidth();
        int moveDistance = screenWidth - 20;

        final TranslateAnimation animation = new TranslateAnimation(0, moveDistance, 0, 0);
        animation.setDuration(1000);
        iv_rigth.setAnimation(animation);
        animation.startNow();
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("群发");
        // The panel is set up before any input callback can reach sendText, sendImage or the voice
        // methods, which all use mInput or recorder created here.
        mInput = (ChatInput) findViewById(R.id.input_panel);
        mInput.initView(this);
        mInput.setChatView(this);
        mInput.initMoreGridView(1);
        mInput.setCaptainId("");

        recorder = new RecorderUtil();
        // With a list, the count and the joined names come from it; otherwise the precomputed num
        // and Users strings are shown as they are.
        if (userAll != null) {
            tv_number.setText("您将发送消息给" + userAll.size() + "位孕产妇");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < userAll.size(); i++) {
                // Only the part of groupName before the first '-' is shown, so "A-7" becomes "A".
                // Every name, the last included, is followed by the separator, and the text is set
                // on the last pass; an empty list leaves tv_all_name unchanged.
                sb.append(userAll.get(i).groupName.split("-")[0]);
                sb.append("、");
                if (i == userAll.size() - 1) {
                    tv_all_name.setText(sb.toString());
                }
            }
        } else {
            tv_number.setText(num);
            tv_all_name.setText(Users);
        }
        anima();
    }


    @Override
    public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void sendText(@Nullable String mess) {
        String textInputTemp = mInput.getText().toString();
        if (userAll != null) {
            if (!TextUtils.isEmpty(textInputTemp)) {
                rl_anima.setVisibility(View.VISIBLE);
                StringBuffer sbuser = new StringBuffer();
                StringBuffer sbgroup = new StringBuffer();
                for (int i = 0; i < userAll.size(); i++) {
                    sbuser.append(userAll.get(i).userId).append(",");
                    sbgroup.append(userAll.get(i).groupId).append(",");
                }
                SaveGroupMessage("1", sbuser.toString(), sbgroup.toString(), textInputTemp);
            }
        } else {
            if (!TextUtils.isEmpty(textInputTemp)) {
                SaveGroupMessage("1", users, groups, textInputTemp);
            }
        }

    }

    @Override
    public void sendFace(int res) {
        // A group send carries text, so a picked face goes into the text being written.
        mInput.getText().append(getResources().getStringArray(R.array.angelface_string_cus)[res]);
    }

    @Override
    public void sendImage() {
        Intent intent = new Intent(this, PhotoSelectAty.class);
        // The picker's result comes back as request 666, where each selected path is uploaded and
        // sent as its own type "2" message.
        startActivityForResult(intent, 666);
    }

    @Override
    public void sendPhoto() {
        // If no camera app can handle the intent, or no temp file can be made, nothing happens and
        // no message is shown.
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent_photo.resolveActivity(getPackageManager()) != null) {
            File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (tempFile == null)
                return;
            fileUri = tempFile.getAbsolutePath();
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            // The camera result comes back as request 100, which opens the preview before anything
            // is uploaded.
            startActivityForResult(intent_photo,
                    100);
        }
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void startSendVoice() {
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        recorder.stopRecording();
        // A recording shorter than 1 in getTimeInterval's units is dropped with a toast. Anything
        // longer is uploaded as type "14", with its length appended to the URL by the
        // three-argument uploadImage.
        if (recorder.getTimeInterval() < 1) {
            MyApp.getInstance().showToast("录音过短，请重试");
        } else {
            uploadImage("14", recorder.getFilePath(), recorder.getTimeInterval());
        }
    }

    @Override
    public void sendVideo(String fileName) {

    }

    @Override
    public void sendCustom(int type, String mess) {

    }

    @Override
    public void cancelSendVoice() {
        // Stops the recorder without uploading, so a cancelled recording is never sent.
        recorder.stopRecording();
    }


    /**
     * Two separate if-chains run in turn: the first handles 500, 400 and 666, the second 100, 600
     * and 800. Because each code belongs to only one chain, at most one branch runs. A camera shot
     * moves from 100 to the preview and comes back as 400 for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            if (resultCode == RESULT_OK) {
                // The returned text replaces whatever is in the input and is not sent until
                // sendText runs.
                String text = data.getStringExtra("text");
                mInput.setText("");
                mInput.setText(text);
            }
        } else {
            if (requestCode == 400) {
                if (resultCode == RESULT_OK) {
                    data.getBooleanExtra("isOri", false);
                    String path = data.getStringExtra("path");
                    // The previewed photo is uploaded and sent as type "2", the same type used for
                    // picked images.
                    uploadImage("2", path);
                }
            } else if (requestCode == 666) {
                // Only this branch checks data for null; a cancelled picker can return without an
                // Intent.
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        String[] paths = data.getStringArrayExtra("selItemList");
                        for (String path : paths) {
                            uploadImage("2", path);
                        }
                    }
                }
            }
        }
        // A camera shot is not uploaded here; showImagePreview hands the path on, and the edited
        // result comes back as request 400.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (fileUri != null) {
                    showImagePreview(fileUri);
                }
            }
        } else if (requestCode == 600) {
            if (resultCode == RESULT_OK) {
                // The ServicePk string returned by request 600 is sent as type "32" without any
                // upload.
                String ServicePk = data.getStringExtra("ServicePk");
                setSendGroups("32", ServicePk);

            }
        } else if (requestCode == 800) {
            // For request 800 the resultCode picks the kind of material. Code 1 only fills the
            // text box. Code 2 sends each path as type "2" without uploading it. Codes 3 and 4
            // send audio or video items as JSON of type 38 or 39. Code 5 sends files as JSON of
            // type 50.
            if (resultCode == 1) {
                String name = data.getStringExtra("name");
                mInput.editText.setText(name);
            } else if (resultCode == 2) {
                ArrayList<String> materialLists = data.getStringArrayListExtra("infoList");
                for (String path : materialLists) {
                    setSendGroups("2", path);
                }
            } else if (resultCode == 3) {
                // Each selected item becomes its own SaveGroupMessage call, so three items mean
                // three server sends. The first one to reach getReceiveInfo successfully finishes
                // the activity.
                ArrayList<Material.MaterialList> listobj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listobj.size(); i++) {
                    AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                    audioAndVideoInfo.audioUrl = listobj.get(i).materialUrl;
                    audioAndVideoInfo.createTime = listobj.get(i).createTime;
                    audioAndVideoInfo.images = listobj.get(i).materialIcon;
                    audioAndVideoInfo.lengTime = listobj.get(i).duration;
                    audioAndVideoInfo.name = listobj.get(i).title;
                    // The type inside the JSON matches the message type string passed alongside
                    // it, "38" here.
                    audioAndVideoInfo.type = 38;
                    setSendGroups("38", new Gson().toJson(audioAndVideoInfo));
                }
            } else if (resultCode == 4) {
                ArrayList<Material.MaterialList> listobj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listobj.size(); i++) {
                    AudioAndVideoInfo audioAndVideoInfo = new AudioAndVideoInfo();
                    audioAndVideoInfo.audioUrl = listobj.get(i).materialUrl;
                    audioAndVideoInfo.createTime = listobj.get(i).createTime;
                    audioAndVideoInfo.images = listobj.get(i).materialIcon;
                    audioAndVideoInfo.lengTime = listobj.get(i).duration;
                    audioAndVideoInfo.name = listobj.get(i).title;
                    audioAndVideoInfo.type = 39;
                    setSendGroups("39", new Gson().toJson(audioAndVideoInfo));
                }
            } else if (resultCode == 5) {
                ArrayList<Material.MaterialList> listobj = (ArrayList<Material.MaterialList>) data.getSerializableExtra("listobj");
                for (int i = 0; i < listobj.size(); i++) {
                    FileInfo mfileinfo = new FileInfo();
                    mfileinfo.materialUrl = listobj.get(i).materialUrl;
                    mfileinfo.createTime = listobj.get(i).createTime;
                    mfileinfo.images = listobj.get(i).materialIcon;
                    mfileinfo.name = listobj.get(i).title;
                    mfileinfo.fileSuffix = listobj.get(i).fileSuffix;
                    mfileinfo.type = 50;
                    setSendGroups("50", new Gson().toJson(mfileinfo));
                }
            }
        }
    }


    /**
     * StrictMode.setVmPolicy is given a policy built from an empty builder, which drops file Uri
     * exposure detection. That lets sendPhoto pass a Uri.fromFile to the camera app.
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Sends content that is already hosted, so there is no upload and the sending overlay is not
     * shown. The id strings are built exactly as in sendText.
     */
    public void setSendGroups(String type, String content) {
        if (userAll != null) {
            StringBuffer sbuser = new StringBuffer();
            StringBuffer sbgroup = new StringBuffer();
            for (int i = 0; i < userAll.size(); i++) {
                sbuser.append(userAll.get(i).userId).append(",");
                sbgroup.append(userAll.get(i).groupId).append(",");
            }
            SaveGroupMessage(type, sbuser.toString(), sbgroup.toString(), content);
        } else {
            SaveGroupMessage(type, users, groups, content);
        }
    }

    /**
     * 预览或编辑照片
     */
    private void showImagePreview(String path) {

        // The preview's result returns as request 400 carrying a "path" extra, which
        // onActivityResult uploads.
        if (path != null) {
            Intent intent = new Intent(this,
                    PreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 400);
        }
    }

    /**
     * Shows the sending overlay, then uploads the file; on success the web URL string from the
     * service becomes the message content. On failure only the status text changes, and the
     * activity stays open.
     */
    public void uploadImage(final String type, String path) {
        rl_anima.setVisibility(View.VISIBLE);
        UploadFileService uploadFileService = new UploadFileService(GroupMsdSendActivity.this, new UploadFileService.UploadFileCallBack() {
            @Override
            public void SuccessResultCallBack(String weburls, String localUrls) {
                if (userAll != null) {
                    StringBuffer sbuser = new StringBuffer();
                    StringBuffer sbgroup = new StringBuffer();
                    for (int i = 0; i < userAll.size(); i++) {
                        sbuser.append(userAll.get(i).userId).append(",");
                        sbgroup.append(userAll.get(i).groupId).append(",");
                    }
                    SaveGroupMessage(type, sbuser.toString(), sbgroup.toString(), weburls);
                } else {
                    SaveGroupMessage(type, users, groups, weburls);
                }
            }

            @Override
            public void FailureResultCallBack(String msg) {
                // Called on the upload thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_sendState.setText("发送失败");
                    }
                });
            }
        });
        uploadFileService.upload(path);
    }

    /**
     * Voice variant: the content becomes the URL, a semicolon and the duration, so URL u and
     * length 3 give "u;3".
     */
    public void uploadImage(final String type, String path, final long time) {
        rl_anima.setVisibility(View.VISIBLE);
        UploadFileService uploadFileService = new UploadFileService(GroupMsdSendActivity.this, new UploadFileService.UploadFileCallBack() {
            @Override
            public void SuccessResultCallBack(String weburls, String localUrls) {
                if (userAll != null) {
                    StringBuffer sbuser = new StringBuffer();
                    StringBuffer sbgroup = new StringBuffer();
                    for (int i = 0; i < userAll.size(); i++) {
                        sbuser.append(userAll.get(i).userId).append(",");
                        sbgroup.append(userAll.get(i).groupId).append(",");
                    }
                    SaveGroupMessage(type, sbuser.toString(), sbgroup.toString(), weburls + ";" + time);
                } else {
                    SaveGroupMessage(type, users, groups, weburls + ";" + time);
                }
            }

            @Override
            public void FailureResultCallBack(String msg) {
                // Called on the upload thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_sendState.setText("发送失败");
                    }
                });
            }
        });
        uploadFileService.upload(path);
    }

    /**
     * First of two server steps. A msg of 1 means saved, and the saved message's id is forwarded
     * to getReceiveInfo. Any other msg, or a network error, marks the send as failed and finishes
     * the activity without setting RESULT_OK.
     */
    public void SaveGroupMessage(String messagetype, String userId, String groupId, String messagecontent) {
        NewDataService.SaveGroupMessage(messagetype, userId, groupId, messagecontent, new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> singleResult) {
                if (singleResult.msg == 1) {
                    try {
                        // data is expected to print as a JSON object with an integer id, such as
                        // {"id":42}, which leads to getReceiveInfo(42). If parsing fails the stack
                        // trace is printed and the screen stays as it is.
                        int id = new JSONObject(singleResult.data.toString()).getInt("id");
                        getReceiveInfo(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    tv_sendState.setText("发送失败");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tv_sendState.setText("发送失败");
                MyApp.getInstance().showToast("网络异常");
                finish();
            }
        });
    }

    /**
     * Second step, and the only place that sets RESULT_OK and finishes the activity. On a non-1
     * msg or a network error the activity stays open with the failure text.
     */
    public void getReceiveInfo(int id) {
        NewDataService.getReceiveInfo(id, new Response.Listener<SingleResult<?>>() {
            @Override
            public void onResponse(SingleResult<?> singleResult) {
                if (singleResult.msg == 1) {
                    MyApp.getInstance().showToast("发送成功");
                    tv_sendState.setText("发送成功");
                    // The server's msgbox text is shown as a second toast, after the fixed success
                    // toast.
                    MyApp.getInstance().showToast(singleResult.msgbox);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    tv_sendState.setText("发送失败");
                    Toast.makeText(GroupMsdSendActivity.this, singleResult.msgbox, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                tv_sendState.setText("发送失败");
                MyApp.getInstance().showToast("网络异常");
            }
        });
    }

    /**
     * The TIMMessage callbacks have empty bodies, because messages in this activity go through
     * NewDataService and never as TIMMessage.
     */
    @Override
    public void showMessage(TIMMessage message) {

    }

    @Override
    public void showMessage(List<TIMMessage> lstMessage) {

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public void backMessageSuccess(TIMMessage message) {

    }

    @Override
    public void onSending(TIMMessage message) {

    }

    @Override
    public void onSendMessageFail(TIMMessage message, int errorCode, String errorMsg) {

    }

    @Override
    public void onResult(Result<?> result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the recorder here means any voice callback arriving after destroy would find
        // recorder null.
        recorder = null;
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

}
