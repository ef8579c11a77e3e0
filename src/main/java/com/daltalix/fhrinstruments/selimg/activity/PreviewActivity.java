/*
 * Shows the images listed in ImageAdapter.mSelectedImage full screen in a ViewPager, lets the user
 * tick or untick each one, and returns the ticked paths to the caller. onCreate starts the init
 * AsyncTask. Its onPreExecute binds the views and listeners on the UI thread, doInBackground only
 * builds the pager adapter, and onPostExecute attaches that adapter and fills result with every
 * selected path. result is indexed like mSelectedImage, with null marking an unticked page, and
 * curIndex tracks the page in view; updateShow redraws the checkbox and both counters from these
 * two. Each page decodes its image downsampled, scaled to the display and rotated by its EXIF
 * orientation in showImage.
 */
package com.daltalix.fhrinstruments.selimg.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalix.fhrinstruments.selimg.R;
import com.daltalix.fhrinstruments.selimg.adapter.ImageAdapter;
import com.daltalix.fhrinstruments.selimg.view.TemplateTitle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PreviewActivity extends BaseAty<PreviewActivity> implements ViewPager.OnPageChangeListener {

    public ViewPager mViewPage;
    private ImagePageAdapter imagePageAdapter;
    /**
     * Index of the page in view, used for both result and ImageAdapter.mSelectedImage, whose
     * orders match.
     */
    public int curIndex = 0;
    public TemplateTitle mTempTitle;
    public CheckBox ck;
    /**
     * One slot per selected image, null when unticked; it is only assigned in onPostExecute.
     */
    public String[] result;
    public TextView leftTextView;

    public TextView rightBtn;

    private ProgressDialog mProgressDialog;


    /**
     * Runs once from onCreate; an AsyncTask instance can be executed only one time.
     */
    public AsyncTask init = new AsyncTask() {
        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(PreviewActivity.this, null, "正在加载...");
            mProgressDialog.show();
            ck = (CheckBox) findViewById(R.id.img_ck);
            mTempTitle = (TemplateTitle) findViewById(R.id.templateTitle);

            mViewPage = (ViewPager) findViewById(R.id.img_id_viewPage);
            // ViewPager raises any limit below 1 to 1, so at most one neighbour page is built
            // while loading; onResume later raises it to 2.
            mViewPage.setOffscreenPageLimit(0);
            mViewPage.addOnPageChangeListener(PreviewActivity.this);

            mTempTitle = (TemplateTitle) findViewById(R.id.templateTitle);
            mTempTitle.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            leftTextView = (TextView) mTempTitle.findViewById(R.id.txt_back);

            rightBtn = (TextView) mTempTitle.findViewById(R.id.txt_more);
            rightBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_btn_bg));
            rightBtn.setTextColor(getResources().getColorStateList(R.color.right_btn_text));
            int pading = dp2px(16.0F);
            // Horizontal padding of pading on each side, with a quarter of it above and below.
            rightBtn.setPadding(pading, pading / 4, pading, pading / 4);

            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing ticked, the current page's path goes into slot 0, so sending
                    // always returns at least one path; for example, sending on page 3 with every
                    // box unticked returns just that page's image.
                    if (getResultNum() == 0) {

                        result[0] = ImageAdapter.mSelectedImage.get(curIndex);
                    }
                    sendData();
                }
            });


            ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking copies the path at the same index back from mSelectedImage;
                    // unticking stores null, which getResultNum and sendData skip.
                    if (isChecked) {
                        result[curIndex] = ImageAdapter.mSelectedImage.get(curIndex);
                    } else {
                        result[curIndex] = null;
                    }
                    updateShow();
                }
            });

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only the adapter is created off the main thread; the images are decoded later, on
            // the UI thread, in instantiateItem.
            imagePageAdapter = new ImagePageAdapter();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            mProgressDialog.dismiss();
            mViewPage.setAdapter(imagePageAdapter);
            // Every selected image starts out ticked, and result gets exactly one slot per entry
            // in mSelectedImage.
            result = new String[ImageAdapter.mSelectedImage.size()];
            for (int i = 0; i < ImageAdapter.mSelectedImage.size(); i++) {
                result[i] = ImageAdapter.mSelectedImage.get(i);
            }
            updateShow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_preview);

        // execute calls onPreExecute on this thread before it returns, so mViewPage is already
        // bound when onResume runs.
        init.execute();

    }


    @Override
    protected void onResume() {
        super.onResume();
        mViewPage.setOffscreenPageLimit(2);
    }

    /**
     * 返回选中的图片，并关闭选择页面
     */
    public void sendData() {
        // Closes the picker screen, if one is registered, so the result comes back without passing
        // through it.
        if (PhotoSelectAty.instance != null) {
            PhotoSelectAty.instance.finish();
        }
        Intent intent = new Intent();
        ArrayList<String> data = new ArrayList<String>();
        // Keeps ticked paths in page order and drops null slots; for example, {a, null, c} is sent
        // as ["a", "c"] under "selItemList".
        for (String item : result) {
            if (item != null) {
                data.add(item);
            }
        }
        intent.putExtra("selItemList", data.toArray(new String[data.size()]));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void updateShow() {
        ck.setChecked(result[curIndex] != null);
        curIndex = mViewPage.getCurrentItem();
        // Send button shows ticked over total, e.g. "(2/5)"; the title shows the 1-based page over
        // the total.
        rightBtn.setText(String.format("发送(%d/%d)", getResultNum(), ImageAdapter.mSelectedImage.size()));
        leftTextView.setText(String.format("%d/%d", curIndex + 1, ImageAdapter.mSelectedImage.size()));
    }

    /**
     * Counts the non-null slots of result.
     */
    public int getResultNum() {
        int num = 0;
        for (int i = 0; i < result.length; i++) {
            if (result[i] != null) num++;
        }
        return num;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // curIndex must be updated before updateShow reads it for the checkbox and the title.
        curIndex = position;
        updateShow();
    }

    /*ViewPage Adapter*/
    public class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ImageAdapter.mSelectedImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the PhotoView that instantiateItem returns.
            return view == o;
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView for each page, with its bitmap decoded synchronously before it is
            // added.
            PhotoView photoView = new PhotoView(container.getContext());
            showImage(ImageAdapter.mSelectedImage.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    @Override
    public void onBackPressed() {
        // No setResult call is made on this path, so the caller gets the default cancelled result.
        finish();
        super.onBackPressed();
    }

    private void showImage(String path, PhotoView photoView) {
        // An empty path is skipped silently; a missing or zero-length file gets a toast instead.
        if (path.equals("")) return;
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int bw = opts.outWidth;
            int bh = opts.outHeight;


            int dw;
            int dh;
            // A landscape image is fit to the display width and a portrait or square one to its
            // height, keeping the aspect ratio; e.g. 4000x3000 on a 1080-wide display gives
            // 1080x810.
            if (bw > bh) {
                dw = this.getWindowManager().getDefaultDisplay().getWidth();
                dh = dw * bh / bw;
            } else {
                dh = this.getWindowManager().getDefaultDisplay().getHeight();
                dw = bw * dh / bh;
            }
            int scaleSize = 1;
            // Sample size doubles while both halved dimensions, divided by it, still exceed the
            // target; for 4000x3000 to 1080x810, 2000>1080 and 1500>810 give 2, then 1000>1080
            // fails, so 2.
            if (bh > dh || bw > dw) {
                int halfHeight = bh / 2;
                int halfWidth = bw / 2;
                while ((halfHeight / scaleSize) > dh
                        && (halfWidth / scaleSize) > dw) {
                    scaleSize *= 2;
                }
            }

            try {
                opts.inSampleSize = scaleSize;
                opts.inJustDecodeBounds = false;
                // Maps the sampled size onto the target, using integer division; with sample 2,
                // 1080/2000 and 810/1500 both give 0.54.
                float scaleW = (float) dw / (bw / scaleSize);
                float scaleH = (float) dh / (bh / scaleSize);
                Matrix scale = new Matrix();
                scale.postScale(scaleW, scaleH);
                // The decoder returns null for data it cannot read, which is shown as a load
                // failure.
                Bitmap bmp = BitmapFactory.decodeFile(path, opts);
                if (bmp == null) {
                    Toast.makeText(PreviewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ExifInterface exif = new ExifInterface(path);
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                //旋转位图
                switch (rotation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        scale.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        scale.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        scale.postRotate(270);
                        break;
                    default:
                        break;
                }

                // Applies the scale and the rotation in one filtered copy.
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), scale, true);
                photoView.setImageBitmap(bitmap);
            } catch (IOException e) {
                Toast.makeText(PreviewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(PreviewActivity.this, path + "图片不存在", Toast.LENGTH_SHORT).show();

    }
}
