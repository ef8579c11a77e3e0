/*
 * Previews the chat pictures already selected, showing one large image above a row of thumbnails,
 * and lets the user drop pictures before sending. The incoming "listobj" list is copied into
 * checkList, which all later steps edit and return. Back returns it with result code 3, the send
 * label returns it with 4, and removing the last picture returns an empty list with 3. positions
 * holds the index of the picture in the large view: thumbnail taps set it, and the deselect button
 * removes the entry at that index.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.base.TopBaseActivity;

import com.android.volley.bean.Result;
import com.bumptech.glide.Glide;
import com.daltalix.fhrinstruments.im.bean.Material;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 已选聊天图片的预览与取消选择
 */
public class PicturePigActivity extends TopBaseActivity {

    /**用于保存圆圈(条目)的RelativeLayout所添加List*/
    public List<RelativeLayout> relativeLayoutList;

    //图片浏览器
    public ImageView largeImage;
    //最上面选框包装器
    public LinearLayout toolbar_items;
    //发送
    public TextView tv_addUser;
    //传入的素材列表
    public List<Material.MaterialList> materialLists;

    /**点击相剔勾选*/
    public ImageView iv_xuanze;

    /**
     * 最终勾中的list
     */
    public List<Material.MaterialList> checkList;

    /**用于保存图片位置*/
    public int positions=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_pig);
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**只是更新图片*/
                Intent in=new Intent();
                // Result code 3 marks a return without sending; the list still carries any
                // pictures removed on this screen.
                in.putExtra("listobj", (Serializable) checkList);
                setResult(3,in);
                finish();
            }
        });


        checkList = new ArrayList<Material.MaterialList>();
        // Expects a Serializable List under "listobj". It is copied into checkList, so removals
        // never change materialLists.
        materialLists=(List<Material.MaterialList>)getIntent().getSerializableExtra("listobj");
        checkList.addAll(materialLists);
        largeImage=(ImageView)findViewById(R.id.imgSwit);
        toolbar_items=(LinearLayout)findViewById(R.id.toolbar_items);
        tv_addUser=(TextView)findViewById(R.id.tv_addUser);

        iv_xuanze=(ImageView)findViewById(R.id.iv_xuanze);

        //添加（取消）
        iv_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_xuanze.setImageResource(R.mipmap.btn_xuanze);
                // Removes the shown picture, then steps back one index unless already at 0. With
                // three pictures and positions 2, index 2 is removed and positions becomes 1; with
                // positions 0, it stays 0 and the former index 1 slides into place.
                checkList.remove(positions);
                if(positions!=0)positions=positions-1;
                // Removing the last remaining picture returns the now-empty list with result code
                // 3 and closes the screen.
                if(checkList.size()==0){
                    /**传空*/
                    Intent in=new Intent();
                    in.putExtra("listobj", (Serializable) checkList);
                    setResult(3,in);
                    finish();
                }else if((checkList.size()-1)==positions){
                    Glide.with(PicturePigActivity.this).load(checkList.get(checkList.size()-1).materialIcon).centerCrop().dontAnimate().into(largeImage);
                }else{
                    Glide.with(PicturePigActivity.this).load(checkList.get(positions).materialIcon).centerCrop().dontAnimate().into(largeImage);
                }
                /**重新加载下面布局*/
                toolbar_items.removeAllViews();
                // The thumbnails are rebuilt so each captured position matches the shifted
                // indices. Only items with isAll get a thumbnail, but i is still their index in
                // the full list.
                for (int i = 0; i < checkList.size(); i++) {
                    if(checkList.get(i).isAll){
                        toolbar_items.addView(getTopView(checkList.get(i), i));
                    }
                }
                // The send label always shows how many pictures are left to send.
                tv_addUser.setText("发送(" + checkList.size() + ")");
            }
        });

        tv_addUser.setText("发送(" + materialLists.size() + ")");

        if(materialLists!=null&&materialLists.size()!=0){
            Glide.with(this).load(materialLists.get(0).materialIcon).centerCrop().dontAnimate().into(largeImage);
        }
        toolbar_items.removeAllViews();
        // getTopView adds each thumbnail's container here as it builds the thumbnail.
        relativeLayoutList=new ArrayList<RelativeLayout>();
        for (int i = 0; i < materialLists.size(); i++) {
            if(materialLists.get(i).isAll){
                toolbar_items.addView(getTopView(materialLists.get(i), i));
            }
        }

        //发送点击
        tv_addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**把筛选出来的add人传回去*/
                Intent in=new Intent();
                in.putExtra("listobj", (Serializable) checkList);
                // Result code 4 marks sending, returning the remaining pictures to the caller.
                setResult(4,in);
                finish();
            }
        });
    }


    /**
     * 生成顶部缩略图条目
     */
    public    View getTopView(final Material.MaterialList materialBean, final int position){
        View topview= LayoutInflater.from(this).inflate(R.layout.activity_picture_pig_item, null);
        final RelativeLayout relative=(RelativeLayout)topview.findViewById(R.id.relative);

        relativeLayoutList.add(relative);

        ImageView imageview=(ImageView)topview.findViewById(R.id.imageview);
        /**用glide显示*/
        Glide.with(this).load(materialBean.materialIcon).error(R.mipmap.icon_user_81).centerCrop().dontAnimate().placeholder(R.mipmap.icon_user_81).into(imageview);


        /**点击小图时记录位置并显示对应大图*/
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positions=position;
                Glide.with(PicturePigActivity.this).load(checkList.get(position).materialIcon).centerCrop().dontAnimate().into(largeImage);
            }
        });

        return topview;
    }

    //收通知事件消息
    @Override public boolean isNeedEventBus() {
        return true;
    }

    @Override public boolean isNeedInPut() {
        return false;
    }

    @Override
    public void onResult(Result<?> result) {

    }
}
