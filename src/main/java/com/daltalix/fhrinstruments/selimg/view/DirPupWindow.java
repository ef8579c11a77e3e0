/*
 * A popup that lists image folders and reports the one tapped. The ListPopupWindow constructor
 * runs initViews and then initEvents, so the list and its adapter exist before the click listener
 * is attached. Both read the context and mDatas fields set just before. Each row shows the folder
 * name, its count followed by 张, and a center-cropped Glide cover with a placeholder on load
 * failure.
 */
package com.daltalix.fhrinstruments.selimg.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.views.customview.ListPopupWindow;
import com.daltalix.fhrinstruments.selimg.R;
import com.daltalix.fhrinstruments.selimg.bean.ImageFloder;
import com.daltalix.fhrinstruments.selimg.utils.CusBaseAdapter;
import com.daltalix.fhrinstruments.selimg.utils.ViewHolder;

import java.util.List;

/**
 * 图片文件夹选择弹窗：列出文件夹（封面、名称、数量），点选后回调
 */
public class DirPupWindow extends ListPopupWindow<ImageFloder> {

    private ListView mListDir;
    private OnImageDirSelected mImageDirSelected;

    public DirPupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
        // No extra params are passed, so the base constructor skips beforeInitWeNeedSomeParams.
        super(convertView, width, height, true, datas);
    }

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.mImageDirSelected = imageDirSelected;
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {
    }

    @Override
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.id_list_dir);
        // The adapter holds the same list reference as the popup, so row positions match mDatas
        // indexes.
        mListDir.setAdapter(new CusBaseAdapter<ImageFloder>(context, mDatas, R.layout.image_list_dir_item) {
            @Override
            public void convert(ViewHolder helper, ImageFloder item) {
                helper.setText(R.id.id_dir_item_name, item.getName());
                helper.setText(R.id.id_dir_item_count, item.getCount() + "张");
                ImageView cover = helper.getView(R.id.id_dir_item_image);
                Glide.with(mContext).load(item.getFirstImagePath()).centerCrop()
                        .error(R.drawable.img_pictures_no).into(cover);
            }
        });
    }

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // With no listener set, a tap does nothing; this code does not dismiss the
                    // popup either way.
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public void init() {
    }
}
