/*
 * Offers a three-row choice to get an image from the camera or the system gallery, or to cancel,
 * and hands the real work to the hosting upload activity. onCreate finds the rows in the layout
 * named by getLayout and routes all three clicks to onClick. The camera row calls the activity's
 * fromCamera. The album row starts a gallery pick on the activity with request code 11. Every
 * branch then closes the dialog.
 */
package cn.com.daltalix.angeldoctor.hosptial.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.UpLoadPictrueAndPullRefreshBaseActivity;

public class PhotoDailog extends BaseDialog implements View.OnClickListener{
    RelativeLayout rl_camera;
    RelativeLayout rl_cancle;
    RelativeLayout rl_photo_album;
    /**
     * Only the activity constructor sets this field, and the camera and album branches call into
     * it, so those rows need that constructor.
     */
    UpLoadPictrueAndPullRefreshBaseActivity context;

    public PhotoDailog(Context context, boolean cancelable,
                       DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PhotoDailog(Context context, int theme) {
        super(context, theme);
    }

    public PhotoDailog(UpLoadPictrueAndPullRefreshBaseActivity context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These ids must exist in dailog_select_photo. If one were missing, findViewById would
        // return null and the setOnClickListener call below would throw.
        rl_camera= (RelativeLayout) findViewById(R.id.rl_camera);
        rl_cancle= (RelativeLayout) findViewById(R.id.rl_cancle);
        rl_photo_album= (RelativeLayout) findViewById(R.id.rl_photo_album);

        rl_camera.setOnClickListener(this);
        rl_cancle.setOnClickListener(this);
        rl_photo_album.setOnClickListener(this);
    }



    @Override
    public int getLayout() {
        return R.layout.dailog_select_photo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_camera:
                context.fromCamera();
                dismiss();
                break;
            case R.id.rl_photo_album:
                    dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 打开系统图库
                context.startActivityForResult(intent, 11); // 打开系统相册
                dismiss();
                break;
            case R.id.rl_cancle:
                dismiss();
                break;
        }
    }
}
