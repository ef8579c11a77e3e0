/*
 * Sticker message. The nested data of the received payload holds a content key naming the sticker,
 * and getIndex looks that key up in the angelface_string_cus array to find its position. The same
 * index picks the GIF from angelface1_gif for display and the name from angelface_string for the
 * summary, so all three arrays must stay in the same order. Unknown or missing content falls back
 * to index 0.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltalix.fhrinstruments.im.IMSDKInithelp;
import com.daltalix.fhrinstruments.im.R;
import com.daltalix.fhrinstruments.im.adapter.ChatAdapter;
import com.daltalix.fhrinstruments.im.bean.CUSInfo;
import com.tencent.TIMMessage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情消息
 */
public class GIFMessage extends CustomMessage {

    public String content;

    public GIFMessage(TIMMessage message) {
        super(message);
        try {
            // super.data is null when the base parse failed; the resulting exception is swallowed
            // and content stays null.
            parse(super.data);
        } catch (JSONException e) {
        } catch (Exception e) {
        }

    }

    public GIFMessage(CUSInfo cusInfo) {
        // Outgoing path: content is not set here.
        super(cusInfo);
    }

    public void parse(JSONObject jsonObject) throws JSONException {
            // getString throws JSONException when the key is absent, which leaves content unset.
            content = jsonObject.getString("content");
            Log.e("content",content);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder parent, Context context) {
        clearView(parent);
        ImageView imageView = new ImageView(context);
        getBubbleView(parent).addView(imageView);
        getBubbleView(parent).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray arrays = context.getResources().obtainTypedArray(R.array.angelface1_gif);
        int resource = arrays.getResourceId(getIndex(), 0);
        // The TypedArray is recycled right after its single read, as the platform requires once a
        // TypedArray is no longer used.
        arrays.recycle();
        // Size is 150 density-independent pixels, e.g. density 2.0 gives 300 by 300 pixels; SOURCE
        // keeps the original GIF data in the disk cache.
        Glide.with(context).load(resource).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).
                override((int) (dm.density * 150), (int) (dm.density * 150)).into(imageView);
        showStatus(parent);
    }

    @Override
    public void save() {

    }
    @Override
    public String getSummary() {
        // getSummary has no context argument, so resources come through the SDK helper's stored
        // context.
        String[] arrayStr = IMSDKInithelp.getInstance().getContext().getResources().getStringArray(R.array.angelface_string);
        return "["+arrayStr[getIndex()]+"]";
    }
    private int getIndex(){
        String[] array = IMSDKInithelp.getInstance().getContext().getResources().getStringArray(R.array.angelface_string_cus);
        List<String> arrays = Arrays.asList(array);
        // If content equals the third entry, index 2 is used; content that matches no entry yields
        // 0, the first sticker.
        if (arrays.contains(content)){
            return arrays.indexOf(content);
        }else {
            return 0;
        }
    }

}
