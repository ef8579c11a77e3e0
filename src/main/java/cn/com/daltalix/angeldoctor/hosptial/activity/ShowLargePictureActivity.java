/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the "imgPath" extra, opening
 * at the "position" extra, after swapping "_small." thumbnail names for the full-size ones. Each
 * page is built by the adapter as a zoomable PhotoView loaded by Glide with a spinner on top, and
 * a title shows which picture of how many is in view. The download button loads the current
 * picture again on a background thread and saves it through FileTools, with loading calls sent
 * back to the UI thread. The URL array is static, so the adapter, the page listener and the
 * download all read the array set by the latest instance.
 */
package cn.com.daltalix.angeldoctor.hosptial.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.MyApp;
import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.tools.FileTools;
import cn.com.daltalix.angeldoctor.hosptial.tools.L;
import cn.com.daltalix.angeldoctor.hosptial.widget.HackyViewPager;
import cn.com.daltalix.angeldoctor.hosptial.widget.ZoomOutPageTransformer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltalix.fhrinstruments.im.base.BaseAty;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

@EActivity(R.layout.activity_showimg)
public class ShowLargePictureActivity extends BaseAty {
    @ViewById
    HackyViewPager view_pager;
    private static String[] imgPath;

    @ViewById
    ImageView download;
    @ViewById
    TextView content;
    @ViewById
    ImageView ivClose;
    private int currentPictruePosition = 0;
    private boolean isAddPic = false;
    private ArrayList<String> deleteImages = null;
    private PopupWindow popupWindow;


    @AfterViews
    void afterView() {
        // Order matters: imgPath must be read before the adapter is created, since getCount and
        // the title use its length.
        getintents();
        initViews();
    }

    private void initViews() {
        view_pager.setAdapter(new SamplePagerAdapter());
        view_pager.setPageTransformer(true, new ZoomOutPageTransformer());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the title shows position plus one; page index 2 of 5
                // pictures is shown with "3" and "5".
                content.setText(getString(R.string.pic_title_number, position + 1 + "", imgPath.length + ""));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_pager.setCurrentItem(currentPictruePosition);
        // Setting the item to 0 is no change and fires no onPageSelected, so the first title is
        // set by hand; any other start page fires the listener instead.
        if (currentPictruePosition == 0) {
            content.setText(getString(R.string.pic_title_number, currentPictruePosition + 1 + "", imgPath.length + ""));
        }


    }

    private void getintents() {
        imgPath = getIntent().getStringArrayExtra("imgPath");
        if (imgPath != null) {// 缩略图地址换成原图地址
            for (int i = 0; i < imgPath.length; i++) {
                // Every "_small." in the URL is replaced, e.g. "a/b_small.jpg" becomes "a/b.jpg";
                // URLs without it are kept as they are.
                if (imgPath[i].contains("_small.")) {
                    imgPath[i] = imgPath[i].replace("_small.", ".");
                    L.e(imgPath[i]);
                }
            }
            // The start position is read only when the URL array exists.
            currentPictruePosition = getIntent().getIntExtra("position", 0);
        }
    }

    private void initTopView() {
    }

    @Click
    void ivClose() {
        finish();
    }

    /**
     * 保存图片到本地
     */
    @Click
    void download() {
        downloadPic();
    }

    @Background
    void downloadPic() {
        showLoadings("图片下载中");
        try {
            String imageUrl = imgPath[view_pager.getCurrentItem()].trim();
            String fileName;
            // Names end in "gif" keep a .gif name and everything else is saved as .jpg, with the
            // current time in milliseconds as the file name.
            if (imageUrl.endsWith("gif")) {
                fileName = System.currentTimeMillis() + ".gif";
            } else {
                fileName = System.currentTimeMillis() + ".jpg";
            }
            // Blocks until the picture is decoded as a bitmap sized for a 400 by 400 target; any
            // failure, including a bad index or URL, lands in the catch.
            Bitmap bitmap = Glide.with(this).load(imageUrl).asBitmap().into(400, 400).get();

            FileTools.saveBitmap(this, bitmap, fileName);
            cancel();
        } catch (Exception e) {
            cancel();
            L.e("图片保存失败", e);
            MyApp.getInstance().showToast("图片保存失败");
        }
    }

    @UiThread
    void cancel() {
        cancelLoading();
    }

    @UiThread
    void showLoadings(String message) {
        showLoading(message);

    }

    /**
     * Builds each page as a RelativeLayout holding the photo at full size and a centred spinner;
     * Glide keeps the source download on disk.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgPath.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
            final PhotoView photoView = new PhotoView(container.getContext());
            final ProgressBar progressBar = new ProgressBar(container.getContext());
            progressBar.setIndeterminate(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            relativeLayout.addView(progressBar, lp);
            Glide.with(ShowLargePictureActivity.this)
                    .load(imgPath[position].trim())
                    .error(R.mipmap.default_pic)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
            container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return relativeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page view itself is the key object returned by instantiateItem, so a plain
            // identity check matches it.
            return view == o;
        }
    }


}
