/*
 * Renders an image group message, whose payload is the image's path or URL, as a fixed-size
 * thumbnail. A tap opens the large-picture screen with this single image.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.bean.message.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.adapter.GroupSendMsgAdapter;

import com.bumptech.glide.Glide;

public class GroupImageMessage extends GroupMessage {

    @Override
    public void showMessage(GroupSendMsgAdapter.ViewHolder parent, final String message) {
        super.showMessage(parent, message);

        parent.ll_contxt.removeAllViews();
        final Context context = parent.ll_contxt.getContext();

        ImageView imageView = new ImageView(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Size is 100 dp in pixels, e.g. 200 × 200 px at density 2.0; Glide is told the same size
        // and shows default_pic on failure.
        imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (100 * dm.density), (int) (100 * dm.density)));
        Glide.with(context).load(message).override((int) (100 * dm.density), (int) (100 * dm.density)).error(R.mipmap.default_pic).into(imageView);
        parent.ll_contxt.addView(imageView);
        // The listener sits on the image itself, so it goes away with the image when the row
        // container is cleared.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer takes an array of paths and a start index, so the one image is
                // wrapped in a single-element array with position 0.
                String[] imsg ={message};
                String url="scheme://mainhost/ShowLargePicture";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("position", 0);
                intent.putExtra("imgPath", imsg);
                context.startActivity(intent);
            }
        });
    }
}
