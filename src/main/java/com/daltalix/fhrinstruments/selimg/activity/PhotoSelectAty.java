/*
 * Lets the user pick images and videos from the device's media store and returns the chosen paths
 * to the caller. onCreate lays out the screen and, when external storage is mounted, getImages
 * scans videos and images on a background thread into shared fields, then posts to mHandler, which
 * on the main thread shows the first folder in the grid through selected and builds the folder
 * popup. The selection itself lives in ImageAdapter's static lists, which updateSelectNum reads
 * for the send button and which each exit path clears after use. Sending returns both lists as
 * string arrays with RESULT_OK; a preview that returns OK data is passed straight through.
 */
package com.daltalix.fhrinstruments.selimg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalix.fhrinstruments.selimg.R;
import com.daltalix.fhrinstruments.selimg.adapter.ImageAdapter;
import com.daltalix.fhrinstruments.selimg.bean.ImageFloder;
import com.daltalix.fhrinstruments.selimg.bean.PhotoInfo;
import com.daltalix.fhrinstruments.selimg.view.DirPupWindow;
import com.daltalix.fhrinstruments.selimg.view.TemplateTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PhotoSelectAty extends BaseAty<PhotoSelectAty>
        implements DirPupWindow.OnImageDirSelected
{

      /**
       * Intent extra key for the selected paths from ImageAdapter.mSelectedImage, sent as a String
       * array.
       */
      public static final String SELPHOTO_EXTRA_STRING_ARR     = "selItemList";
      /**
       * Intent extra key for ImageAdapter.imagePaths, also sent as a String array.
       */
      public static final String SELPHOTO_EXTRA_STRING_IMG     = "imgItemList";
      /**
       * Result code set on back press; 666 is also the preview's request code, but that use is
       * matched as a request code in onActivityResult.
       */
      public static final int    SELPHOTO_RESULT_CODE     = 666;
       private ProgressDialog    mProgressDialog;
      private List<ImageFloder> mImageFloders            = new ArrayList<ImageFloder>();
      private GridView          mGirdView;
      private ImageAdapter      mAdapter;
      /**
       * Full display height in pixels; the folder popup is made 70% of it, e.g. 1920 gives 1344.
       */
      private int               mScreenHeight;

      private TextView          mChooseDir;
      private TextView          tvPreview;
      public TextView          rightBtn;
      private DirPupWindow      mDirPupWindow;
      /**
       * Overlay made visible when the folder popup opens and hidden again by the popup's dismiss
       * listener.
       */
      public View bg;
      public int                count;
      public ImageFloder        curImageFloder;
      /**
       * Every scanned grid item, filled by the scan thread; selected copies and sorts it for the
       * adapter.
       */
      private Set<PhotoInfo>    mPhotoInfos              = new HashSet<PhotoInfo>();
      /**
       * Paths of the .mp4 and .avi videos found by the scan; this list is handed to each folder
       * the scan creates.
       */
      final List<String>        items                    = new ArrayList<String>();
      /**
       * Collects every video path and every image path that has a parent folder; it becomes the
       * items of the leading all-items folder and is set to null when the scan ends.
       */
      public List<String>       allItem = new ArrayList<String>();
      public TemplateTitle templateTitle;

      public static PhotoSelectAty instance;

      /**
       * Created on the main thread while the activity is constructed, so handleMessage runs there
       * and may touch views; the scan thread posts to it once, after all shared fields are filled.
       */
      private Handler           mHandler                 = new Handler()
                                                         {
                                                             @Override
                                                             public void handleMessage(Message msg)
                                                             {
                                                                 // The message's what value is not checked, so any
                                                                 // message ends loading.
                                                                 mProgressDialog.dismiss();
                                                                 if (mImageFloders == null
                                                                         || mImageFloders.size() == 0)
                                                                 {
                                                                     Toast.makeText(getApplicationContext(),
                                                                             "暂无图片",
                                                                             Toast.LENGTH_SHORT)
                                                                             .show();
                                                                     return;
                                                                 }
                                                                 // 构建一个popupWindow的布局
                                                                 if (mImageFloders.size() > 0)
                                                                 {
                                                                     // A folder is only added after its path went into
                                                                     // allItem, so whenever the list is non-empty index 0
                                                                     // is the all-items folder and that one is shown
                                                                     // first.
                                                                     selected(mImageFloders.get(0));
                                                                 }
                                                                 // The popup is created only here, so showPupWindow
                                                                 // does nothing until the scan has reported back.
                                                                 mDirPupWindow = new DirPupWindow(
                                                                         ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         (int) (mScreenHeight * 0.7),
                                                                         mImageFloders,
                                                                         LayoutInflater
                                                                                 .from(getApplicationContext())
                                                                                 .inflate(
                                                                                         R.layout.image_list_dir,
                                                                                         null));
                                                                 mDirPupWindow
                                                                         .setOnDismissListener(new PopupWindow.OnDismissListener()
                                                                         {
                                                                             @Override
                                                                             public void
                                                                                     onDismiss()
                                                                             {
                                                                                 bg.setVisibility(View.GONE);
        
                                                                             }
                                                                         });
                                                                 // Choosing a folder in the popup calls back into
                                                                 // selected, which also dismisses the popup.
                                                                 mDirPupWindow
                                                                         .setOnImageDirSelected(PhotoSelectAty.this);
        
                                                             }
                                                         };
      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.image_activity_photosel);
          initView();
          // Without mounted storage no scan starts, so no progress dialog appears, the popup is
          // never built and the send button stays in its empty state.
          if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
               {
                      Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        
                     return;
               }
        
               // 获取可访问的图片
               getImages();
      }
      /**
       * 初始化view
       */
      private void initView()
      {
          DisplayMetrics outMetrics = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(outMetrics);       
          mScreenHeight = outMetrics.heightPixels;
          mChooseDir = (TextView) findViewById(R.id.choose_dir);
          mGirdView = (GridView) findViewById(R.id.gridView);
          tvPreview = (TextView) findViewById(R.id.tvPreview);
          bg = findViewById(R.id.bg);
          templateTitle = (TemplateTitle)findViewById(R.id.templateTitle);
          // The title's back action goes through onBackPressed, so it clears the selection and
          // sets the same result code as the hardware back key.
          templateTitle.setBackListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  onBackPressed();
              }
          });
          ((TextView)templateTitle.findViewById(R.id.txt_back)).setText("图片");
          rightBtn = (TextView)templateTitle.findViewById(R.id.txt_more);
          rightBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_btn_bg));
          rightBtn.setTextColor(getResources().getColorStateList(R.color.right_btn_text));
          // Horizontal padding is 16dp and vertical padding a quarter of it, e.g. 32px and 8px at
          // density 2.
          int pading = dp2px(16);
          rightBtn.setPadding(pading, pading / 4, pading, pading / 4);
          mChooseDir.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  showPupWindow();
              }
          });
          tvPreview.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View view) {
                  // The selection count comes from ImageAdapter's static list; the preview opens
                  // with request code 666, which onActivityResult checks.
                  if(ImageAdapter.mSelectedImage.size() == 0){
                      Toast.makeText(PhotoSelectAty.this, "请先选择图片", Toast.LENGTH_SHORT).show();
                  }else{
                      startActivityForResult(new Intent(PhotoSelectAty.this,PreviewActivity.class),666);
                  }
              }
          });
          rightBtn.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View view) {
                  Intent intent = new Intent();
                  // toArray copies into new arrays, so clearing the static lists after finish does
                  // not empty the extras already put in the intent.
                  intent.putExtra(SELPHOTO_EXTRA_STRING_ARR, ImageAdapter.mSelectedImage.toArray(new String[ImageAdapter.mSelectedImage.size()]));
                  intent.putExtra(SELPHOTO_EXTRA_STRING_IMG, ImageAdapter.imagePaths.toArray(new String[ImageAdapter.imagePaths.size()]));
                  setResult(Activity.RESULT_OK,intent);
                  PhotoSelectAty.this.finish();
                  // The lists are static and outlive this activity; clearing them keeps the next
                  // launch from starting with this selection.
                  ImageAdapter.mSelectedImage.clear();
                  ImageAdapter.imagePaths.clear();
              }
          });
          // Setting the listener makes the button clickable, so the state is applied again.
          updateSelectNum();
      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode,Intent data) {
          // An OK result that carries data from the preview is forwarded as RESULT_OK and closes
          // this screen too.
          if(requestCode == 666 && resultCode == Activity.RESULT_OK && data!=null){
              // The preview's data goes back to the caller unchanged, and the static selection is
              // dropped just as on the send path.
              setResult(Activity.RESULT_OK,data);
              finish();
              ImageAdapter.mSelectedImage.clear();
              ImageAdapter.imagePaths.clear();
          }
      }

      /**
       * 展示选择图片文件夹popup
       */
      private void showPupWindow()
      {
          // The popup drops down under the folder label, and bg stays visible behind it until the
          // dismiss listener hides it.
          if (mDirPupWindow != null)
          {
              mDirPupWindow.setAnimationStyle(R.style.anim_popup_dir);
              mDirPupWindow.showAsDropDown(mChooseDir, 0, 0);
              bg.setVisibility(View.VISIBLE);
          }
      }

      private List<PhotoInfo> removeDuplicateOutputField(List<PhotoInfo> list) {
          Set<PhotoInfo> set = new TreeSet<PhotoInfo>(new Comparator<PhotoInfo>() {
              @Override
              public int compare(PhotoInfo o1, PhotoInfo o2) {
                  int i = 1;
                  String path1 = o1.getPath();
                  String path2 = o2.getPath();
                  if(path1.equals(path2)){
                      i = 0;
                  }
                  return i;
              }
          });
          set.addAll(list);
          return new ArrayList<PhotoInfo>(set); // 转换为List
      }

              /**
               * Builds a new adapter on every folder choice from all scanned items rather than
               * only the folder's, sorted newest first; the folder's dir and isAll flag are passed
               * to the adapter along with them.
               */
              @Override
              public void selected(ImageFloder floder)
              {
                  ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>(mPhotoInfos);
                  Collections.sort(photoInfos, new Comparator<PhotoInfo>() {
                      @Override
                      public int compare(PhotoInfo o1, PhotoInfo o2) {
                          // A larger createTime sorts first: compare(100, 200) returns 1, so the
                          // item with 200 is placed before the one with 100.
                          return o1.getCreateTime() < o2.getCreateTime() ? 1 : o1.getCreateTime() == o2.getCreateTime() ? 0 : -1;
                      }
                  });
                  Log.e("@@@@@@@@@pathpath",photoInfos.toString()+"@@@@"+photoInfos.toString());
                  mAdapter = new ImageAdapter(this, photoInfos, R.layout.image_grid_item,
                          floder.getDir(),floder.isAll);
                  mGirdView.setAdapter(mAdapter);
                  mChooseDir.setText(floder.getName());

                  // Needed when the call comes from the popup; on the first call from mHandler the
                  // popup does not exist yet.
                  if (mDirPupWindow != null && mDirPupWindow.isShowing())
                  {
                      mDirPupWindow.dismiss();
                  }
              }

      /**
       * With nothing selected the button reads 发送 and is not clickable; with 3 selected and a
       * maxNum of 9 it reads 发送(3/9).
       */
      public void updateSelectNum() {
          int cursel = ImageAdapter.mSelectedImage.size();
          if(cursel == 0){
              rightBtn.setText("发送");
              rightBtn.setClickable(false);
          }else {
              rightBtn.setText(String.format("发送(%d/%d)", cursel, ImageAdapter.maxNum));
              rightBtn.setClickable(true);
          }
      }

      @Override
      public void onBackPressed() {
          // The result code 666 rather than RESULT_OK tells the caller nothing was sent, and the
          // static selection is cleared so it does not carry over.
          setResult(SELPHOTO_RESULT_CODE);
          super.onBackPressed();
          ImageAdapter.mSelectedImage.clear();
          ImageAdapter.imagePaths.clear();
          finish();
      }

      @Override
      protected void onDestroy()
      {
          super.onDestroy();
          // allItem stays set until the scan thread no longer uses these fields.
          if (allItem != null)
          {
              return;
          }
          // When storage was missing the scan never ran, so allItem stays set and these fields are
          // left as they are.
          mImageFloders = null;
          curImageFloder = null;
          mPhotoInfos = null;
      }

      // 临时的辅助类，用于防止同一个文件夹的多次扫描
      private HashSet<String>   mDirPaths                = new HashSet<String>();

      /**
       * 利用ContentProvider扫描手机中的视频和图片，此方法在运行在子线程中
       */
      @SuppressLint("DefaultLocale")
      private void getImages()
      {
          // The dialog is shown on the calling main thread and stays up until mHandler dismisses
          // it once the scan reports back.
          mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
          new Thread(new Runnable() {
              @Override
              public void run() {
                  Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                  ContentResolver mContentResolver = PhotoSelectAty.this
                          .getContentResolver();
                  // Only JPEG, PNG and GIF images are read, in ascending date-modified order;
                  // videos are limited to MP4 and AVI MIME types and ordered by title.
                  Cursor mCursor = mContentResolver.query(mImageUri, null,
                          MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                          new String[] { "image/jpeg", "image/png", "image/gif" }, MediaStore.Images.Media.DATE_MODIFIED);
                  Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Video.Media.MIME_TYPE + "=? or "+MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4", "video/avi"}, MediaStore.Video.Media.TITLE);
                  // Videos are scanned before images, so when a directory holds a video, that
                  // directory's folder takes a video path as its first path.
                  while (cursor.moveToNext()) {
                      // 获取视频的路径
                      String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                      long createtime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                      // Duration is read and stored only for videos; image items get no time set.
                      long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                      // 获取该视频的父路径名
                      File parentFile = new File(path).getParentFile();
                      if (parentFile == null) {
                          continue;
                      }
                      String dirPath = parentFile.getAbsolutePath();
                      allItem.add(path);
                      // Only paths ending in .avi or .mp4 become grid items, but every video path
                      // with a parent goes into allItem and can start a folder.
                      if(path.endsWith(".avi")||path.endsWith(".mp4")) {
                          PhotoInfo mPhotoInfo = new PhotoInfo();
                          mPhotoInfo.setCreateTime(createtime);
                          mPhotoInfo.setPath(path);
                          mPhotoInfo.setTime(time);
                          mPhotoInfos.add(mPhotoInfo);
                          items.add(path);
                      }
                      // The first path seen in a directory becomes its folder's first image; later
                      // paths from the same directory add no folder.
                      if (!mDirPaths.contains(dirPath)) {
                          mDirPaths.add(dirPath);
                          curImageFloder = new ImageFloder();
                          curImageFloder.setFirstImagePath(path);
                          curImageFloder.setDir(dirPath);
                          curImageFloder.setItems(items);
                          mImageFloders.add(curImageFloder);
                      }
                  }
                  while (mCursor.moveToNext()) {
                      // 获取图片的路径
                      String path = mCursor.getString(mCursor
                              .getColumnIndex(MediaStore.Images.Media.DATA));

                      //获取该时间
                      long createtime = mCursor.getLong(mCursor.getColumnIndex("date_modified"));
                      // Images whose path contains either name are left out entirely: no grid
                      // item, no allItem entry and no folder.
                      if(path.contains("JumperImg")||path.contains("JumperVid")){
                          continue;
                      }
                      // Unlike videos, an image becomes a grid item before the parent check, so
                      // one without a parent folder is still shown but gets no allItem entry or
                      // folder.
                      PhotoInfo mPhotoInfo = new PhotoInfo();
                      mPhotoInfo.setCreateTime(createtime);
                      mPhotoInfo.setPath(path);
                      mPhotoInfos.add(mPhotoInfo);

                      // 获取该图片的父路径名
                      File parentFile = new File(path).getParentFile();
                      if (parentFile == null) {
                          continue;
                      }
                      String dirPath = parentFile.getAbsolutePath();
                      allItem.add(path);
                      // An already seen directory skips the folder code below; otherwise a new
                      // folder starts with this image as its first path.
                      if (mDirPaths.contains(dirPath)) {
                          continue;
                      } else {
                          mDirPaths.add(dirPath);
                          curImageFloder = new ImageFloder();
                          if (curImageFloder.getFirstImagePath() == null) {
                              curImageFloder.setFirstImagePath(path);
                          }
                      }
                      curImageFloder.setDir(dirPath);
                      curImageFloder.setItems(items);
                      mImageFloders.add(curImageFloder);
                  }
                  mCursor.close();
                  // The directory set is dropped once both cursors are read, so a second run of
                  // getImages on this instance would find it null.
                  mDirPaths = null;
                  cursor.close();
                  // The all-items folder is inserted at index 0 so the handler's get(0) shows it
                  // first; it exists only when at least one path reached allItem.
                  if(allItem.size() > 0) {
                      curImageFloder = new ImageFloder();
                      curImageFloder.setName("所有图片");
                      curImageFloder.setItems(allItem);
                      curImageFloder.setCount(count);
                      curImageFloder.setFirstImagePath(allItem.get(0));
                      curImageFloder.isAll = true;
                      mImageFloders.add(0, curImageFloder);
                  }
                  // Setting allItem to null marks the scan as finished, which onDestroy checks
                  // before releasing the shared fields.
                  allItem = null;
                  // 通知Handler扫描图片完成
                  mHandler.sendEmptyMessage(0x110);
              }
          }).start();
      }

}
