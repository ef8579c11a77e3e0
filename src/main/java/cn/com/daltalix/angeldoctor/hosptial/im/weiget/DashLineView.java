/*
 * Draws one horizontal line through the vertical centre of the view. A solid white stroke is drawn
 * first, and a grey dashed stroke of the same width is drawn over it, so the gaps between dashes
 * show white instead of whatever lies behind the view.
 */
package cn.com.daltalix.angeldoctor.hosptial.im.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashLineView extends View{
    private Paint paint,mPaint;
    private Path mPath,path;

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
//使用new DashPathEffect实现虚线效果和实线效果
       mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
       mPaint.setColor(Color.parseColor("#E5E5E5"));
       mPaint.setStyle(Paint.Style.STROKE);
       mPaint.setStrokeWidth(7);//设置线宽
       // Each dash is 15 pixels drawn and 5 pixels skipped, starting at phase 0.
       mPaint.setPathEffect(new DashPathEffect(new float[] { 15, 5, }, 0));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(7);//设置线宽
        mPath = new Path();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        // Integer halving: a view 15 pixels tall puts the line at y = 7.
        int h = getHeight()/2;

        mPath.reset();// 设置Path为空
        mPath.moveTo(0,h);
        mPath.lineTo(w,h);

        path.reset();// 设置Path为空
        path.moveTo(0,h);
        path.lineTo(w,h);

        // The white line must be drawn first; reversing the order would cover the dashes.
        canvas.drawPath(path,paint);
        canvas.drawPath(mPath,mPaint);
    }

}
