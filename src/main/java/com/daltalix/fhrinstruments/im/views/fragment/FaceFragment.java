/*
 * Shows one page of eight face images taken from the angelface1 resource array and reports which
 * one was tapped. newInstance stores the 1-based page number in the arguments, onCreate reads it
 * into mPosition, and onCreateView binds the eight ImageViews, makes this fragment their click
 * listener and calls loadImgRes to fill them. onClick turns the tapped view into an absolute index
 * in the same array and passes it to the OnClickFace set through setOnClickFace.
 */
package com.daltalix.fhrinstruments.im.views.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltalix.fhrinstruments.im.R;

/**
 * 表情页面
 */
public class FaceFragment extends Fragment  implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    /**
     * 1-based page number: page n covers array entries (n-1)*8 to (n-1)*8+7.
     */
    private int mPosition;

    private ImageView imgFace1;
    private ImageView imgFace2;
    private ImageView imgFace3;
    private ImageView imgFace4;
    private ImageView imgFace5;
    private ImageView imgFace6;
    private ImageView imgFace7;
    private ImageView imgFace8;
    private OnClickFace clickFace;

    public FaceFragment() {
    }

    /**
     * Pages should be created through here, since mPosition is only read from the arguments.
     */
    public static FaceFragment newInstance(int param1) {
        FaceFragment fragment = new FaceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face, container, false);
        imgFace1= (ImageView) view.findViewById(R.id.imgFace1);
        imgFace2= (ImageView) view.findViewById(R.id.imgFace2);
        imgFace3= (ImageView) view.findViewById(R.id.imgFace3);
        imgFace4= (ImageView) view.findViewById(R.id.imgFace4);
        imgFace5= (ImageView) view.findViewById(R.id.imgFace5);
        imgFace6= (ImageView) view.findViewById(R.id.imgFace6);
        imgFace7= (ImageView) view.findViewById(R.id.imgFace7);
        imgFace8= (ImageView) view.findViewById(R.id.imgFace8);
        // All eight views share this fragment as their listener, and onClick tells them apart by
        // view id.
        imgFace1.setOnClickListener(this);
        imgFace2.setOnClickListener(this);
        imgFace3.setOnClickListener(this);
        imgFace4.setOnClickListener(this);
        imgFace5.setOnClickListener(this);
        imgFace6.setOnClickListener(this);
        imgFace7.setOnClickListener(this);
        imgFace8.setOnClickListener(this);

        loadImgRes();
        return view;
    }

    // Each page shows 8 faces starting at (mPosition-1)*8; missing ones are hidden
    private void loadImgRes(){


        TypedArray typedArray = getResources().obtainTypedArray(R.array.angelface1);
        int index = (mPosition-1)*8;
        // length >= index+1 means index is a valid position. With 20 faces, page 3 starts at 16:
        // slots 1 to 4 get entries 16 to 19, and slots 5 to 8 are hidden.
        if (typedArray.length() >= index+1){
            imgFace1.setImageResource(typedArray.getResourceId(index, 0));
        }else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining faces stay
            // in their places.
            imgFace1.setVisibility(View.INVISIBLE);
        }

        if (typedArray.length() >= index+1+1){
            imgFace2.setImageResource(typedArray.getResourceId(index+1, 0));
        }
        else {
            imgFace2.setVisibility(View.INVISIBLE);
        }

        if (typedArray.length() >= index+1+2){
            imgFace3.setImageResource(typedArray.getResourceId(index+2, 0));
        }else {
            imgFace3.setVisibility(View.INVISIBLE);

        }

        if (typedArray.length() >= index+1+3){
            imgFace4.setImageResource(typedArray.getResourceId(index+3, 0));
        }else {
            imgFace4.setVisibility(View.INVISIBLE);
        }

        if (typedArray.length() >= index+1+4){
            imgFace5.setImageResource(typedArray.getResourceId(index+4, 0));
        } else {
            imgFace5.setVisibility(View.INVISIBLE);
        }

        if (typedArray.length() >= index+1+5){
            imgFace6.setImageResource(typedArray.getResourceId(index+5, 0));
        } else {
            imgFace6.setVisibility(View.INVISIBLE);
        }

        if (typedArray.length() >= index+1+6){
            imgFace7.setImageResource(typedArray.getResourceId(index+6, 0));
        } else {
            imgFace7.setVisibility(View.INVISIBLE);
        }

        if (typedArray.length() >= index+1+7){
            imgFace8.setImageResource(typedArray.getResourceId(index+7, 0));
        }else {
            imgFace8.setVisibility(View.INVISIBLE);
        }
        // The TypedArray must be recycled after use; the resource ids have already been read out
        // of it.
        typedArray.recycle();

    }

    @Override
    public void onClick(View v) {
        // imgFace1 matches no branch below and keeps this page's start index.
        int index = (mPosition-1)*8;

        int id = v.getId();
        if (id == R.id.imgFace2) {
            index = index+1;
        } else if (id == R.id.imgFace3) {
            index = index+2;
        } else if (id == R.id.imgFace4) {
            index = index+3;
        } else if (id == R.id.imgFace5) {
            index = index+4;
        } else if (id == R.id.imgFace6) {
            index = index+5;
        } else if (id == R.id.imgFace7) {
            index = index+6;
        } else if (id == R.id.imgFace8) {
            index = index+7;
        }
        // Without a listener the tap is ignored. The index passed is the position in angelface1;
        // for example, imgFace3 on page 2 gives 8+2 = 10.
        if (clickFace != null){
            clickFace.click(index);
        }
    }

    public void setOnClickFace(OnClickFace clickFace){
        this.clickFace = clickFace;

    }
    public interface OnClickFace {
        /**
         * Receives the absolute position of the tapped face in the angelface1 array.
         */
        public void click(int index);
    }

}
