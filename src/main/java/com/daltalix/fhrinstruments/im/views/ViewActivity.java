/*
 * Shows an image decoded at full resolution, with no downsampling, from the file named by the
 * "filename" extra in FileUtil's cache directory. A tap on the image closes the screen. With no
 * extra, or a file that does not decode, the image view stays empty.
 */
package com.daltalix.fhrinstruments.im.views;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.base.BaseAty;
import com.daltalix.fhrinstruments.im.utils.FileUtil;

/**
 * 查看缓存图片：extra "filename" 为 FileUtil 缓存目录下的文件名，点击关闭
 */
public class ViewActivity extends BaseAty<ViewActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_view_activity);
        String fileName = getIntent().getStringExtra("filename");
        ImageView image = (ImageView) findViewById(R.id.im_view_image);
        if (fileName != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getCacheFilePath(fileName)));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
