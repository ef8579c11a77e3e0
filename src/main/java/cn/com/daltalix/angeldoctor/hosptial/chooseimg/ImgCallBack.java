/*
 * Callback that hands back a result Bitmap together with the ImageView it belongs to.
 */
package cn.com.daltalix.angeldoctor.hosptial.chooseimg;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
    public void resultImgCall(ImageView imageView, Bitmap resultImg);
}
