/*
 * Binds each PhotoInfo cell of the photo picker grid and keeps the selection in static lists that
 * other screens read, such as PreviewActivity through mSelectedImage. Tapping a cell toggles its
 * path in mSelectedImage, up to maxNum entries, updates the tick and dim overlay, and asks
 * PhotoSelectAty, the adapter's context, to refresh its count. Selecting also starts a Glide load
 * that turns the image into bytes and writes them to a file under JumperImg on external storage,
 * recording the copy in imagePaths and in copyPaths keyed by the source path; unselecting drops
 * that copy's entries. Video cells show their duration formatted by stringForTime.
 */
package com.daltalix.fhrinstruments.selimg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daltalix.fhrinstruments.selimg.R;
import com.daltalix.fhrinstruments.selimg.activity.PhotoSelectAty;
import com.daltalix.fhrinstruments.selimg.bean.PhotoInfo;
import com.daltalix.fhrinstruments.selimg.utils.CusBaseAdapter;
import com.daltalix.fhrinstruments.selimg.utils.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageAdapter extends CusBaseAdapter<PhotoInfo> {

    // 用来存储图片的选中情况
    public static List<String> mSelectedImage = new LinkedList<String>();
    /**
     * Paths of saved local copies, appended as each save completes; static, so shared by every
     * adapter instance.
     */
    public static List<String> imagePaths = new LinkedList<>();
    // 源图片路径 -> 本地副本路径
    private static Map<String, String> copyPaths = new HashMap<>();
    private boolean isAll;
    /**
     * Selection cap, checked in the click handler.
     */
    public static int maxNum = 1; // 最多可选择的图片数量
    /**
     * Path of the most recent saved copy, overwritten by each save.
     */
    String locapath;
    private String mDirPath;


    public ImageAdapter(Context context, List<PhotoInfo> mDatas, int itemLayoutId,
                        String dirPath, boolean isAll) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.isAll = isAll;

    }


    /**
     * Reads the media duration in milliseconds and formats whole seconds; e.g. "65000" becomes 65
     * and then "01:05". If no duration is found, parseInt of a null string throws
     * NumberFormatException.
     */
    public String getRingDuring(String mUri) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever(); //实例化retriever

        try {
            retriever.setDataSource(mUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int duration = Integer.parseInt(durationStr); //获取时长(毫秒)

        return stringForTime(duration / 1000);
    }

    public void getImgPash(final String imgUrl) {
        // The callback runs later, after the click handler has returned, so the copy is recorded
        // only once the bytes arrive.
        Glide.with(mContext).load(imgUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {

                try {
                    // The name comes from the current time in milliseconds; savaBitmap returns
                    // null when storage is not mounted or the write fails.
                    locapath = savaBitmap(System.currentTimeMillis() + ".png", bytes);
                    imagePaths.add(locapath);
                    copyPaths.put(imgUrl, locapath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public String savaBitmap(String imgName, byte[] bytes) {
        String imgPath = null;
        // Writes only while external storage is mounted; otherwise the method returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                File file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/JumperImg");
                if (!file.exists()) {
                    file.mkdirs();// 创建文件夹
                }
                imgPath = Environment.getExternalStorageDirectory().getCanonicalPath() +
                        "/JumperImg" + "/" + imgName;// 保存路径
                // Any existing file with the same name is overwritten.
                fos = new FileOutputStream(imgPath);
                fos.write(bytes);// 将位图文件保存到指定路径
            } catch (IOException e) {
                e.printStackTrace();
                // 保存失败时不返回路径
                imgPath = null;
            } finally {
                // The stream is closed whether or not the write succeeded.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgPath;
    }

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * Hours appear only when nonzero and are not zero-padded; e.g. 3725 gives "1:02:05" and 65
     * gives "01:05".
     */
    public String stringForTime(int totalSeconds) {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void convert(final ViewHolder helper, final PhotoInfo item) {
        final String imagePath = item.Path;
        Log.e("@@@@@@@@@imagePath", imagePath);
        //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.img_pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.img_picture_unselected);
        //设置图片
        Glide.with(mContext).load(imagePath).centerCrop()
                .error(R.drawable.img_pictures_no).into((ImageView) helper.getView(R.id.id_item_image));
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        TextView tv_Time = (TextView) helper.getView(R.id.tv_Time);

        // The extension match is case-sensitive, so ".MP4" is not treated as a video; item.time is
        // taken as milliseconds.
        if (imagePath.endsWith(".mp4") || imagePath.endsWith(".avi")) {
            tv_Time.setVisibility(View.VISIBLE);
            tv_Time.setText(stringForTime(((int) (item.time / 1000))));
        } else {
            tv_Time.setVisibility(View.GONE);
        }

        // Clears any dim overlay left on a recycled view; the check at the end reapplies it for
        // selected paths.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已经选择过该图片
                if (mSelectedImage.contains(imagePath)) {
                    // Deselecting undoes the overlay and removes the recorded copy from both
                    // copyPaths and imagePaths.
                    mSelectedImage.remove(imagePath);
                    mSelect.setImageResource(R.drawable.img_picture_unselected);
                    mImageView.setColorFilter(null);
                    // Removes the copy saved for this image.
                    String copy = copyPaths.remove(imagePath);
                    if (copy != null && imagePaths.contains(copy))
                        imagePaths.remove(copy);
                } else// 未选择该图片
                {
                    // At the cap, a new selection is refused; with maxNum 1, tapping a second
                    // image only shows the toast.
                    if (mSelectedImage.size() == maxNum) {
                        Toast.makeText(mContext, "您最多只能选择" + maxNum + "张图片",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The copy is requested before the path is added to the selection.
                    getImgPash(imagePath);
                    mSelectedImage.add(imagePath);
                    mSelect.setImageResource(R.drawable.img_pictures_selected);
                    // Semi-transparent black overlay marks the cell as selected.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }

                ((PhotoSelectAty) mContext).updateSelectNum();
            }
        });
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(imagePath)) {
            // Restores the selected look when a recycled cell is bound to a path that is already
            // selected.
            mSelect.setImageResource(R.drawable.img_pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
