/*
 * Base activity for screens that let the user pick a photo from the album or take one with the
 * camera, optionally crop it, shrink it and upload it, and that also page a pull-to-refresh list.
 * A chooser dialog leads to the camera (request 12) or the album (request 11). onActivityResult
 * then either starts the crop (CUTOUTREQUEST, written to tempFile) or hands the path to the
 * subclass through getBitmaps. upLoadPictrue later sends compressImage from a background thread
 * and reports the server's image list through getImages. imgPath is shared by these steps and is
 * saved with the instance state, so a camera result still finds its file after the activity is
 * recreated, while currentPage is rolled back by the listener classes when a page request fails or
 * comes back empty.
 */
package cn.com.daltalix.angeldoctor.hosptial.base;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.ListView;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.bean.UpImagesInfo;
import cn.com.daltalix.angeldoctor.hosptial.chooseimg.ImgFileListActivity;
import cn.com.daltalix.angeldoctor.hosptial.eventtype.CancelLoading;
import cn.com.daltalix.angeldoctor.hosptial.im.service.IMApiService;
import cn.com.daltalix.angeldoctor.hosptial.tools.BitmapTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.CustomMultipartEntity;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.tools.PostImg;
import cn.com.daltalix.angeldoctor.hosptial.tools.Tools;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.bean.Result;
import com.android.volley.eventtype.ErrorEvent;
import com.google.gson.reflect.TypeToken;

import eu.inmite.android.lib.dialogs.IListDialogListener;
import eu.inmite.android.lib.dialogs.ListDialogFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Subclasses supply getImages, getBitmaps and getPullView and may override isNeedZoom and
 * setImage; the list-dialog listener receives the chooser's selection.
 */
public abstract class UpLoadPictrueAndPullRefreshBaseActivity extends TopBaseFragmentActivity implements IListDialogListener
{
    /**
     * Request code for the crop activity; onActivityResult also handles 11 for an album pick and
     * 12 for the camera.
     */
    public static final int CUTOUTREQUEST = 0x003;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    protected ListView mListView;
    private ListDialogFragment upListDialog;
    /**
     * Fixed crop target; it is the file uploaded when isNeedZoom returns true.
     */
    File tempFile = null;
    /**
     * File the upload thread sends; written by Compression or set to tempFile, and shared between
     * the UI and upload threads.
     */
    File compressImage = null;
    /**
     * Local path of the chosen or captured picture; set before the camera starts because the
     * camera writes to that file and may return no data.
     */
    public String imgPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        L.d("upload-------------onCreate-----------");
        // After recreation the pending photo path is restored and old images are kept; only a
        // fresh start clears the image directory, so a photo the camera just wrote is not deleted
        // before its result arrives.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.getString(STATE_IMG_PATH) != null)
            {
                imgPath = savedInstanceState.getString(STATE_IMG_PATH);
            }
        } else
        {
            deleteCache();
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Crop output always goes to the same file name and is overwritten by each crop.
        tempFile = new File(getParentFile(), "icon_crop.jpg");
    }

    public void choosePicture()
    {

    }

    public void upLoadPictrue()
    {
        // The loading indicator is shown on the calling thread; compression and the network post
        // happen in MyUpLoadThread.
        showLoading();
        new MyUpLoadThread().start();
    }

    /**
     * 图片压缩
     */
    public void Compression()
    {
        // Decoding only the bounds first gives the size without allocating pixels; the bitmap
        // returned by this pass is null.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        L.e("压缩前路径-------------》" + imgPath);
        Bitmap bmp = BitmapFactory.decodeFile(imgPath, option);
        int width = 2;
        int height = 2;
        // A sample size is chosen only when both sides exceed 400 px; otherwise inSampleSize stays
        // 0 and the full image is decoded.
        if (option.outHeight > 400 && option.outWidth > 400)
        {
            // Each loop finds the first divisor from 2 up that brings that side to 400 or below,
            // e.g. a 3000x2000 photo gives width 8 and height 5.
            while ((float) option.outWidth / width > 400)
            {
                width++;
            }
            while ((float) option.outHeight / height > 400)
            {
                height++;
            }
            // The smaller divisor minus one becomes the sample size, e.g. 5-1=4 for that photo,
            // which decodes it at 750x500; the decoder rounds values that are not powers of two
            // down to one.
            if (width > height)
            {
                option.inSampleSize = height - 1;
            } else
            {
                option.inSampleSize = width - 1;
            }

        }

        option.inJustDecodeBounds = false;
        // 根据采样大小加载图片
        bmp = BitmapFactory.decodeFile(imgPath, option);
        // Each compression writes a new timestamp-named file in the image directory, which
        // deleteCache clears on the next fresh start.
        compressImage = new File(getParentFile(), System.currentTimeMillis() + ".jpg");
        String filepath = BitmapTools.saveToLocal(bmp, compressImage.getAbsolutePath());
        L.d("压缩后路径-------------》" + filepath);
        BitmapTools.recycleBitmap(bmp);
    }

    public void showUpDialog()
    {
        // Item order matters: onListItemSelected treats index 0 as the album and 1 as the camera.
        upListDialog = ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setItems(new String[]{"从手机相册选择", "拍照"})
                .show();
    }

    @Override
    public void onListItemSelected(String value, int number)
    {
        switch (number)
        {
            case 0:
                startActivity(new Intent(this, ImgFileListActivity.class));
                break;
            case 1:
                fromCamera();
                break;
            default:
        }
        // The dialog is dismissed for every index, including unknown ones.
        upListDialog.dismiss();
    }

    public void fromCamera()
    {
        // Below Android M, or with the camera permission already granted, capture starts at once;
        // otherwise it waits for onRequestPermissionsResult with request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && new ContextWrapper(this).checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            String[] permission = new String[]{Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(this, permission, 10);
        } else
        {
            String path = System.currentTimeMillis() + ".jpg";
            File file = new File(getParentFile(), path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // Stored before launching because the camera only writes to the given file; case 12 in
            // onActivityResult reads the path back from here.
            imgPath = file.getAbsolutePath();
            startActivityForResult(intent, 12);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Repeats the capture launch from fromCamera once request 10 is granted; a denial does
        // nothing.
        if (requestCode == 10 && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            String path = System.currentTimeMillis() + ".jpg";
            File file = new File(getParentFile(), path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            imgPath = file.getAbsolutePath();
            startActivityForResult(intent, 12);
        }
    }

    /**
     * 获得上传文件路径
     */
    public static String getFilePath(Context context)
    {
        String path;
        // Returns a directory path ending in a separator, under external storage when mounted and
        // under the app files dir otherwise, creating the directory if it is missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            path = Environment.getExternalStorageDirectory() + File.separator
                    + "jumper" + File.separator;
        } else
        {
            path = context.getFilesDir() + File.separator + "jumper"
                    + File.separator;
        }
        File dictionay = new File(path);
        if (!dictionay.exists())
            dictionay.mkdirs();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Crop finished: the subclass gets the intent through setImage, then getBitmaps
            // receives the fixed crop file rather than imgPath.
            case CUTOUTREQUEST:// 裁剪完成后
                if (data != null)
                {
                    setImage(data);
                    String filePath = tempFile.getAbsolutePath();
                    getBitmaps(filePath);
                }
                break;
            case 11:// 选好图片后
                if (data != null && data.getData() != null)
                {
                    String img_path = null;
                    if (!data.getDataString().startsWith("file"))
                    {// content:// 类型的 uri
                        img_path = uirtoString(data.getData());
                    } else
                    {// file:// 类型的 uri
                        img_path = data.getData().getPath();
                    }
                    // When the path cannot be resolved, the previous imgPath is kept and is still
                    // used below.
                    if (!TextUtils.isEmpty(img_path))
                    {
                        imgPath = img_path;
                    }

                    if (!TextUtils.isEmpty(imgPath))
                    {
                        if (isNeedZoom())
                        {
                            startPhotoZoom(data.getData());
                        } else
                        {
                            getBitmaps(imgPath);
                        }
                    }
                }
                break;
            case 12:// 拍摄照片后
                // Capture result: the intent may carry no data, so the file is found through
                // imgPath, which survives recreation through the saved state.
                if (resultCode != RESULT_CANCELED)
                {
                    L.e("requestCode---->" + requestCode);
                    L.e("resultCode----->" + resultCode);
                    if (data != null)
                    {
                        L.e("------>" + data.getExtras());
                        L.e("------>" + data.getData());
                    }
                    L.d("img-------------------" + imgPath);
                    File file = new File(imgPath);
                    // Nothing happens if the camera did not write the file.
                    if (file.exists())
                    {
                        if (isNeedZoom())
                        {
                            startPhotoZoom(Uri.fromFile(file));
                        } else
                        {
                            getBitmaps(imgPath);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public String uirtoString(Uri uri)
    {
        String string = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row; returns null when the query gives no cursor.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null)
        {
            int colunm_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            string = cursor.getString(colunm_index);
        }
        return string;
    }

    public void startPhotoZoom(Uri uri)
    {
        // Asks the system crop activity for a square 100x100 image written to tempFile; the result
        // comes back as CUTOUTREQUEST.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CUTOUTREQUEST);
    }

    private File getParentFile()
    {
        String path = null;
        // Image directory on external storage when mounted, otherwise under the app cache dir;
        // created if missing and shared by crop, capture and compression files.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            path = Environment.getExternalStorageDirectory() + File.separator
                    + "jumper" + File.separator + "hospital" + File.separator + "image";
        } else
        {
            if (getCacheDir() != null)
            {
                path = getCacheDir().getAbsolutePath() + "jumper" + File.separator
                        + "hospital" + File.separator + "image";
            }
        }
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file;
    }

    private void deleteCache()
    {
        // Deletes each direct entry of the image directory; File.delete leaves any non-empty
        // subdirectory in place.
        File file = getParentFile();
        if (file.exists())
        {
            File[] files = file.listFiles();
            if (files != null && files.length > 0)
            {
                for (File f : files)
                {
                    f.delete();
                }
            }
        }
    }

    // 回调获得的图片设置显示
    public void setImage(Intent data)
    {
    }

    /**
     * Subclasses return true to send picked or captured images through the crop step and upload
     * tempFile instead of a compressed copy.
     */
    protected boolean isNeedZoom()
    {
        return false;
    }

    /**
     * Compression and upload run on this background thread, so getImages is called on it too and
     * subclasses must switch to the UI thread for view work.
     */
    public class MyUpLoadThread extends Thread
    {
        /**
         * Each thread instance gets its own list, holding the single file to send.
         */
        private ArrayList<File> files = new ArrayList<>();

        public void run()
        {
            if (!isNeedZoom())
            {
                Compression();
            } else
            {
                compressImage = tempFile;
            }
            if (compressImage != null)
            {
                files.add(compressImage);
                StringBuilder sb = new StringBuilder();
                try
                {
                    Result<UpImagesInfo> result = PostImg.postFile(files, IMApiService.getFileUploadUrl(),
                            null, new TypeToken<Result<UpImagesInfo>>()
                            {
                            }.getType(), false);
                    L.e(result.msg + "----------------------->" + result.data.get(0));
                    // msg 1 marks success; only then is the first entry's imageList passed on.
                    if (result.msg == 1)
                    {
                        sb.append(result.data.get(0).imageList);
                    }
                } catch (Exception e)
                {
                    // Any failure leaves the builder empty, so getImages receives an empty string.
                    e.printStackTrace();
                }
                getImages(sb.toString());
            }
        }
    }

    /**
     * Receives the uploaded image list text, or an empty string when the upload failed.
     */
    public abstract void getImages(String images);

    /**
     * Receives the local path of a ready picture (picked, captured or cropped) before any upload.
     */
    public abstract void getBitmaps(String imgPath);

    @Override
    public void onResult(Result<?> result)
    {
    }

    public static final String STATE_IMG_PATH = "localImgPath";

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        L.d("upload-------------onSaveInstanceState-----------");
        L.d("img-------------------" + imgPath);
        // Keeps the pending photo path across recreation; onCreate and onRestoreInstanceState read
        // it back under the same key.
        outState.putString(STATE_IMG_PATH, imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.d("upload-------------onRestoreInstanceState-----------");
        if (savedInstanceState != null && savedInstanceState.getString(STATE_IMG_PATH) != null)
        {
            imgPath = savedInstanceState.getString(STATE_IMG_PATH);
        }
        L.d("img-------------------" + imgPath);
    }

    /**
     * List whose refresh animation is ended on errors and page corrections; callers check it for
     * null.
     */
    public abstract PullToRefreshListView getPullView();

    CustomMultipartEntity.ProgressListener progressListenr = new CustomMultipartEntity.ProgressListener()
    {
        @Override
        public void transferred(long num)
        {

        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Page number of the latest paged request, starting at 1; correctionCurrentPage rolls it back
     * when a page fails.
     */
    protected int currentPage = 1;

    public class VolleyErrorListener implements Response.ErrorListener
    {
        public String method;

        public VolleyErrorListener()
        {
        }

        public VolleyErrorListener(String method)
        {
            this.method = method;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Every Volley error posts a CancelLoading event on the app bus before logging.
            MyApp.getInstance().BUS.post(new CancelLoading());
            L.e("报错", error);
        }
    }

    public abstract class VolleyListener<T> implements Response.Listener<T>
    {
        String methodName;
        boolean sucessTip = false;

        public VolleyListener()
        {
        }

        public VolleyListener(String methodName)
        {
            this.methodName = methodName;
        }

        public VolleyListener(String methodName, boolean sucessTip)
        {
            this.methodName = methodName;
            this.sucessTip = sucessTip;
        }

        @Override
        public void onResponse(T response)
        {
            // The response is cast to Result, so T must be a Result type.
            Result s = (Result) response;
            // Null and null-data responses only correct the page and skip onSuccess; an empty
            // result corrects the page yet still calls onSuccess; only a full result cancels
            // loading directly.
            if (Tools.isNull(s))
            {// for some reason the response is NULL
                correctionCurrentPage(null);
                L.e("isNull");
            } else if (Tools.isDataNull(s))
            {
                correctionCurrentPage(s.msgbox);
                L.e("isDataNull");
            } else if (Tools.isEmpty(s))
            {
                correctionCurrentPage(s.msgbox);
                onSuccess(response);
                L.e("isEmpty");
            } else
            {
                cancelLoading();
                onSuccess(response);
                L.e("onSuccess");
            }
        }

        public abstract void onSuccess(T response);
    }

    @Override
    public void onError()
    {
        super.onError();
        // Ends the pull animation so the list is not left spinning after an error.
        if (getPullView() != null)
        {
            getPullView().onRefreshComplete();
        }
    }

    /*
     * 报错 修正页码 重试 不修正页码
     */
    private void correctionCurrentPage(String reuslt)
    {
        // Past the first page the counter steps back, e.g. from 3 to 2, and a plain ErrorEvent is
        // posted; on page 1 the server's message text, possibly null, travels with the event.
        if (currentPage != 1)
        {
            currentPage--;
            MyApp.getInstance().BUS.post(new ErrorEvent());
        } else
        {
            MyApp.getInstance().BUS.post(new ErrorEvent(reuslt));
        }
        if (getPullView() != null)
        {
            getPullView().onRefreshComplete();
        }
    }
}
