/*
 * Wraps an instant-messaging image message for the chat list. showMessage picks where the picture
 * comes from based on the message's send status. loadImg then adds a fixed-size, Glide-loaded
 * ImageView to the bubble and wires a tap that opens a large-picture viewer. The URL last passed
 * to loadImg is kept in mImgUrl and returned by getContent, so getContent yields null until the
 * message has been shown. save downloads original-size images into the Downloads directory. The
 * path and list constructors each build an outgoing TIMMessage holding one image element.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.utils.FileUtil;
import com.daltalix.fhrinstruments.im.utils.PreferencesUtils;
import com.daltalix.fhrinstruments.im.views.ViewActivity;
import com.socks.library.KLog;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageMessage extends Message {
    private final static String TAG = "Terry_IM";
    /**
     * Per-instance guard used by navToImageview: while set, a tap shows a wait toast instead of
     * starting a second download.
     */
    private boolean isDownloading;
    private static String[] imgPath;
    /**
     * Overwritten on every loadImg call, so it holds the path or URL most recently rendered for
     * this message.
     */
    private String mImgUrl;
    List<String> mList=new ArrayList<>();
    /**
     * showMessage and save cast element 0 to TIMImageElem, so a message passed here must carry an
     * image element first.
     */
    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // loadImg appends a new ImageView rather than replacing one, so the bubble is emptied
        // before anything is added.
        clearView(viewHolder);
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        // Statuses other than Sending and SendSucc add no image; only the status indicator is
        // updated.
        switch (message.status()) {
            case Sending:
                // While sending, the picture is still the local file path given to the path
                // constructor, so Glide loads it from disk.
                loadImg(context,viewHolder, e.getPath());
                break;
            case SendSucc:
                // A path that is already an http URL is loaded as is; otherwise the Large entry of
                // the image list supplies the URL.
                if (e.getPath().startsWith("http")) {
                    loadImg(context,viewHolder, e.getPath());
                    break;
                }
                for (final TIMImage image: e.getImageList()){
                    if (image.getType() == TIMImageType.Large){
                        loadImg(context,viewHolder, image.getUrl());
                        // This break only leaves the for loop at the first Large entry; if the
                        // list has none, no image is added.
                        break;
                    }

                }
        }
        showStatus(viewHolder);
    }


    private void loadImg(final Context context, ChatAdapter.ViewHolder viewHolder, final String imgUrl) {
        mImgUrl=imgUrl;
            ImageView img = new ImageView(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The view is a 100 dp square: at density 3.0 that is 300 by 300 pixels, and Glide decodes
        // to the same size.
        img.setLayoutParams(new ViewGroup.LayoutParams((int)(100*dm.density),(int)(100*dm.density)));
            getBubbleView(viewHolder).addView(img);
        Glide.with(context)
                .load(imgUrl)
                .override((int) (100 * dm.density), (int) (100 * dm.density))
                .error(R.mipmap.default_pic)
                .into(img);
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the comma-separated list stored under "imgs", finds this image's index by
                // trimmed match and sends the whole list plus that index to the viewer. Example:
                // with "a, b, c" and imgUrl "b", position is 1; if nothing matches, no position
                // extra is added.
                String imgs = PreferencesUtils.getString(context, "imgs");
                String[] imgUrls = imgs.split(",");
                String url = "scheme://mainhost/ShowLargePicture"; // 要跳转的主机
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                for (int i=0;i<imgUrls.length;i++){
                    if(imgUrl.equals(imgUrls[i].trim())){
                        intent1.putExtra("position",i);
                        break;
                    }
                }
                intent1.putExtra("imgPath",imgUrls);
                context.startActivity(intent1);
            }
        });
    }

    @Override
    public String getSummary() {
        // Fixed placeholder text shown in conversation summaries instead of the image.
        return "[图片]";
    }

    @Override
    public void save() {
        // Each Original entry is downloaded asynchronously and written as uuid plus ".jpg" under
        // the public Downloads directory; a toast reports whether FileUtil wrote the file.
        TIMImageElem e = (TIMImageElem) message.getElement(0);
        for (final TIMImage image: e.getImageList()){
            if (image.getType() == TIMImageType.Original){
                final String uuid = image.getUuid();
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getFile failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (FileUtil.createFile(bytes, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS))
                            Toast.makeText(IMSDKInithelp.getInstance().getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(IMSDKInithelp.getInstance().getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public String getContent() {
        return mImgUrl;
    }

    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public void convertToText(String id) {

    }

   // 使用ImageMessage 时  LEVEL为1，表示缩略图。
    public ImageMessage(String path){
        this(path,false);
    }
    /**
     * Builds an outgoing message from a local file path; capture selects level 0, otherwise level
     * 1.
     */
    public ImageMessage(String path, boolean capture){
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();

        //第一个参数填原始文件路径
        elem.setPath(path);
        if(capture) {
            elem.setLevel(0);
        }else {
            elem.setLevel(1);
        }
        Gson gson = new Gson();
        message.addElement(elem);
    }

    /**
     * Builds a message from image entries already on the server rather than from a file, using the
     * same level rule as the path constructor.
     */
    public ImageMessage(ArrayList<TIMImage> list , boolean capture){
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setmageList(list);
        if(capture) {
            elem.setLevel(0);
        }else {
            elem.setLevel(1);
        }
        Gson gson = new Gson();
        message.addElement(elem);
    }


    /**
     * Decodes a down-sampled, orientation-corrected bitmap of a local file. A bounds-only pass
     * reads the size, and the longer side is targeted at 198 px with the other side in proportion.
     * The sample size then doubles while half the image still exceeds the target in both
     * dimensions.
     */
    private  Bitmap getThumb(String path){
        KLog.e(TAG,path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        //分别获取图片的宽高
        int theWidth = opts.outWidth;
        int theHeight = opts.outHeight;
        //设置显示缩略图大小
        int reqWidth;
        int reqHeight;
        if (theWidth > theHeight){
            reqWidth = 198;
            reqHeight = reqWidth * theHeight / theWidth;
        } else {
            reqHeight = 198;
            reqWidth = theWidth * reqHeight / theHeight;
        }
        int scale = 1;

        if (theHeight > reqHeight || theWidth > reqWidth){
            int halfHeight = theHeight / 2;
            int halfWidth = theWidth / 2;
            // Example: a 4000 x 3000 photo targets 198 x 148; the scale goes 2, 4, 8, 16 and stops
            // when 2000/16 = 125 is no longer above 198, so decoding yields 250 x 187.
            while (halfHeight / scale > reqHeight && halfWidth / scale > reqWidth){
                scale *= 2;
            }
        }
        Bitmap bit = null;
        try{
            opts.inSampleSize = scale;
            // Clearing the bounds-only flag makes the second decodeFile return pixels, sampled by
            // inSampleSize.
            opts.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap sourcebit = BitmapFactory.decodeFile(path, opts);
            ExifInterface ei = new ExifInterface(path);
            // EXIF orientations of 90 or 180 add that rotation; any other value leaves the matrix
            // at identity, so createBitmap copies the image unrotated.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }
            bit = Bitmap.createBitmap(sourcebit, 0, 0, sourcebit.getWidth(),
                    sourcebit.getHeight(), matrix, true);
        }
        catch(IOException e){
            // If the EXIF block cannot be read, the method returns null rather than the unrotated
            // bitmap.
            bit = null;
        }
        return bit;
    }



    /**
     * Puts the bitmap that getThumb builds from the named cache file into the bubble.
     */
    private void showThumb(ChatAdapter.ViewHolder viewHolder, String fileName) {
        Bitmap bitmap = getThumb(FileUtil.getCacheFilePath(fileName));
        ImageView img = new ImageView(IMSDKInithelp.getInstance().getContext());
        img.setImageBitmap(bitmap);
        getBubbleView(viewHolder).addView(img);


    }
    private void setImageEvent(ChatAdapter.ViewHolder viewHolder, final String fileName, final Context context){
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewActivity.class);
                intent.putExtra("filename", fileName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens ViewActivity on a cached copy keyed by the image uuid, downloading the image first
     * when no cached copy exists.
     */
    private void navToImageview(TIMImage image, final Context context){
        if (FileUtil.isCacheFileExist(image.getUuid())){
            Intent intent = new Intent(context, ViewActivity.class);
            intent.putExtra("filename", image.getUuid());
            context.startActivity(intent);
        }else{
            // The flag is cleared in both callbacks; on success the bytes are cached under the
            // uuid before the viewer starts, so ViewActivity finds the file.
            if (isDownloading == false) {
                isDownloading = true;
                final TIMImage timImage = image;
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getImage failed. code: " + i + " errmsg: " + s);
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        isDownloading = false;
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        Log.i(TAG, "getImage succ. size " + bytes.length);
                        isDownloading = false;
                        FileUtil.createFile(bytes, timImage.getUuid());
                        Intent intent = new Intent(context, ViewActivity.class);
                        intent.putExtra("filename", timImage.getUuid());
                        context.startActivity(intent);
                    }
                });
            }
            else{
                Toast.makeText(context, "正在下载，请稍候...", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
