package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.bean.ShareBean;
import cn.com.daltalix.angeldoctor.hosptial.bean.UserInfo;
import cn.com.daltalix.angeldoctor.hosptial.tools.Qrutils;

import com.bumptech.glide.Glide;

/**
 * Poster ("海报") dialog: a card with a cover image, a title, a line of text and a QR code, which
 * can be saved to the photo album. Built either from a ShareBean (cover "images" or
 * "newMealCover", QR of "url") or from a QR code text alone, in which case the card shows the
 * signed-in doctor.
 */
public class HaiBaoDialog extends Dialog implements View.OnClickListener {
    private static final int QR_SIZE = 400;

    private String mTitle;
    private String mContent;
    private String mCoverUrl;
    private final String mQrText;
    private View mPoster;

    public HaiBaoDialog(Context context, ShareBean shareBean) {
        super(context, R.style.myDialog);
        mTitle = shareBean.title;
        mContent = shareBean.content;
        mCoverUrl = !TextUtils.isEmpty(shareBean.images) ? shareBean.images : shareBean.newMealCover;
        mQrText = shareBean.url;
    }

    public HaiBaoDialog(Context context, String qrText) {
        super(context, R.style.myDialog);
        mQrText = qrText;
        UserInfo user = MyApp.getInstance().getUserInfo();
        if (user != null) {
            mTitle = user.doctorName;
            mContent = join(user.hospitalName, user.majorName, user.title);
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_haibao);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 5 / 6;
        getWindow().setAttributes(params);

        mPoster = findViewById(R.id.ui_haibao_poster);
        ((TextView) findViewById(R.id.ui_haibao_title)).setText(mTitle);
        ((TextView) findViewById(R.id.ui_haibao_content)).setText(mContent);
        if (!TextUtils.isEmpty(mCoverUrl)) {
            ImageView cover = (ImageView) findViewById(R.id.ui_haibao_cover);
            cover.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(mCoverUrl).into(cover);
        }
        if (!TextUtils.isEmpty(mQrText)) {
            ((ImageView) findViewById(R.id.ui_haibao_qr)).setImageBitmap(Qrutils.generateBitmap(mQrText, QR_SIZE, QR_SIZE));
        }
        findViewById(R.id.ui_haibao_save).setOnClickListener(this);
        findViewById(R.id.ui_haibao_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_haibao_save) {
            savePoster();
        }
        dismiss();
    }

    /** Draws the card as it is shown into a bitmap and adds it to the photo album. */
    private void savePoster() {
        String uri = null;
        if (mPoster.getWidth() > 0 && mPoster.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(mPoster.getWidth(), mPoster.getHeight(), Bitmap.Config.ARGB_8888);
            mPoster.draw(new Canvas(bitmap));
            // Null when the album cannot be written (no storage or no permission).
            uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, mTitle, mContent);
        }
        MyApp.getInstance().showToast(uri != null ? R.string.ui_haibao_saved : R.string.ui_haibao_save_failed);
    }
}
