/*
 * Shows a captured image file named by the "path" extra. On send it returns that same path and
 * whether the original-image box is checked. A null path, a missing file or an empty file closes
 * the screen with a message before any listener is set. The image is decoded downsampled to about
 * the screen width, while the returned path still names the full file.
 */
package com.daltalix.fhrinstruments.im.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.base.BaseAty;
import com.daltalix.fhrinstruments.im.views.customview.TemplateTitle;

import java.io.File;

/**
 * 拍照后的图片预览：extra "path" 为图片文件。发送时返回 RESULT_OK，带回 "path" 和 "isOri"（是否发送原图）
 */
public class PreviewActivity extends BaseAty<PreviewActivity> {

    private String path;
    private CheckBox original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_preview_activity);
        path = getIntent().getStringExtra("path");

        TemplateTitle title = (TemplateTitle) findViewById(R.id.im_preview_title);
        title.setTitleText("预览");
        ImageView image = (ImageView) findViewById(R.id.im_preview_image);
        original = (CheckBox) findViewById(R.id.im_preview_original);
        original.setText("原图");
        Button send = (Button) findViewById(R.id.im_preview_send);
        send.setText("发送");

        File file = path == null ? null : new File(path);
        if (file == null || !file.exists() || file.length() == 0) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            // The return is needed because finish only schedules closing; without it the rest of
            // onCreate would decode the missing file.
            return;
        }
        image.setImageBitmap(decode(path, getResources().getDisplayMetrics().widthPixels));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("isOri", original.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Decodes with a power-of-two sample size so the width stays near the screen width.
     */
    private static Bitmap decode(String path, int reqWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample while the halved width still reaches reqWidth, so the result never
        // drops below it. For 4000 px on a 1080 px screen, sample 1 passes (2000 ≥ 1080) and
        // sample 2 stops (1000 < 1080), decoding 2000 px wide. A reqWidth of 0 keeps sample 1.
        while (reqWidth > 0 && opts.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
