/*
 * Draws a round status drawable centred in the measured area and, over it, a central value string,
 * a unit near the right edge and a title below, all in white. The drawable and the text sizes
 * depend on viewType (1 or 2), set from XML attributes or initView, and are scaled by time, a
 * factor derived from the real screen width. The refresh methods change the value or drawable and
 * request a redraw through postInvalidate, which works from any thread. onMeasure must run before
 * onDraw because it fills the measured size and the scaled drawable size that drawing uses.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class Pm25AndAgsView extends View {

    /**
     * Shown until a refresh call replaces it.
     */
    private String pm25AndAgsValue = "14";// 默认的值

    private int width;
    private int hight;
    private Drawable roundView;
    /**
     * 1 and 2 choose drawables and text sizes, and any other value keeps whatever drawable was set
     * before.
     */
    private int viewType = 1;

    private int mesureHight, mesureWidth;
    private Paint textPain;
    private int textHight, textWidth;
    private String unit;
    private String valueType;
    private int agsValueTextHight;

    private int agsValueSize = 80;
    private int unitSize = 30;
    private int valueTypeSize = 60;
    private float time;
    private Context context;

    public Pm25AndAgsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.Pm25AndAgsView);
        if (tArray != null) {
            // viewType, unit, valueType
            viewType = tArray.getInt(0, 1);
            unit = tArray.getString(1);
            valueType = tArray.getString(2);
            switch (viewType) {
                case 1:
                    roundView = context.getResources().getDrawable(R.drawable.liandong_ranqi_green);
                    break;
                case 2:
                    roundView = context.getResources().getDrawable(R.drawable.liandong_ranqico_area_alert);
                    // Type 2 uses larger value and unit text, and these sizes are not multiplied
                    // by time in the constructor.
                    agsValueSize = 90;
                    unitSize = 35;
                    break;
                default:
                    break;
            }
        }
        // 按屏幕宽度计算缩放比例
        time = GlobalVariable.REALSCREEN_WIDTH / 720;
        // Factors of 2 or more are capped at 1.4 and factors at or below 0.7 are raised to 0.7,
        // while anything in between, such as 1.5, is kept.
        if (time >= 2) {
            time = 1.4f;
        }
        else if (time - 0.7f < 0.000001f) {
            time = 0.7f;
        }
    }

    // 设置中间显示的值
    public void refreshPm25AndAgsValue(String value) {

        pm25AndAgsValue = value;
        postInvalidate();

    }

    // 设置中间显示的值的同时更改选择的状态
    public void refreshImgStateAndValue(String value, int drawable) {
        pm25AndAgsValue = value;
        // The int is a drawable resource id; the next onDraw uses the new drawable, but width and
        // hight keep the old one's size until the next measure.
        roundView = this.context.getResources().getDrawable(drawable);

        postInvalidate();
    }

    public void initView(String unit, String valueType, int type) {
        this.unit = unit;
        this.valueType = valueType;
        viewType = type;
        switch (viewType) {
            case 1:
                roundView = context.getResources().getDrawable(R.drawable.liandong_ranqi_green);
                break;
            case 2:
                roundView = context.getResources().getDrawable(R.drawable.liandong_ranqico_area_alert);
                agsValueSize = 90;
                unitSize = 35;
                break;
            default:
                break;
        }
        // Example: type 2 with time 1.4 gives value text 126, unit text 49 and title text 84 px.
        agsValueSize = (int) ((float) agsValueSize * time);
        unitSize = (int) ((float) unitSize * time);
        valueTypeSize= (int) ((float) valueTypeSize * time);
        this.postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mesureHight = View.MeasureSpec.getSize(heightMeasureSpec);
        mesureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // The drawable is drawn at its minimum size scaled by time, not stretched to the view's
        // measured size.
        width = (int) ((float) roundView.getMinimumWidth() * time);
        hight = (int) ((float) roundView.getMinimumHeight() * time);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (roundView != null) {
            // Example: a 400×400 view with a 200×200 scaled drawable gets bounds 100,100 to
            // 300,300.
            roundView.setBounds(mesureWidth / 2 - width / 2, mesureHight / 2 - hight / 2, mesureWidth / 2 + width / 2,
                    mesureHight / 2 + hight / 2);
            roundView.draw(canvas);
        }
        textPain = new Paint();
        textPain.setColor(Color.WHITE);

        Rect bounds1 = new Rect();
        Rect bounds2 = new Rect();
        Rect bounds3 = new Rect();
        if (this.viewType == 1) {
            // 画中间的值
            textPain.setTextSize(agsValueSize);
            // getTextBounds gives the measured text size, used to centre each string horizontally
            // on mesureWidth/2.
            textPain.getTextBounds(pm25AndAgsValue, 0, pm25AndAgsValue.length(), bounds1);
            textHight = bounds1.height();
            // 获取文本的长宽
            textWidth = bounds1.width();
            // Type 1 puts the value's baseline on the vertical centre, so the number sits in the
            // upper half.
            canvas.drawText(pm25AndAgsValue, mesureWidth / 2 - textWidth / 2, mesureHight / 2, textPain);

            // 画单位
            textPain.setTextSize(unitSize);
            textPain.getTextBounds(unit, 0, unit.length(), bounds2);
            textHight = bounds2.height();
            // 获取文本的长宽
            textWidth = bounds2.width();
            // The unit's right edge sits 30 px inside the drawable's right edge, on the same
            // baseline as the value.
            canvas.drawText(unit, mesureWidth / 2 + width / 2 - 30 - textWidth, mesureHight / 2, textPain);
            // 画底部标题
            textPain.setTextSize(valueTypeSize);
            // 选取底部提醒文字的矩形框
            textPain.getTextBounds(valueType, 0, valueType.length(), bounds3);
            textHight = bounds3.height();
            // 获取文本的长宽
            textWidth = bounds3.width();
            // The title's baseline is centred within the drawable's lower half: with hight 200 and
            // text height 40 it lands 100 - 30 = 70 px below centre.
            canvas.drawText(valueType, mesureWidth / 2 - textWidth / 2,
                    mesureHight / 2 + hight / 2 - (hight / 2 - textHight) / 2, textPain);
        }
        else {
            // 画中间的值
            textPain.setTextSize(agsValueSize);
            textPain.getTextBounds(pm25AndAgsValue, 0, pm25AndAgsValue.length(), bounds1);
            textHight = bounds1.height();
            agsValueTextHight = textHight;
            // 获取文本的长宽
            textWidth = bounds1.width();
            // Type 2 lowers the value's baseline by half its text height so the number is
            // vertically centred.
            canvas.drawText(pm25AndAgsValue, mesureWidth / 2 - textWidth / 2, mesureHight / 2 + agsValueTextHight / 2,
                    textPain);

            // 画单位
            textPain.setTextSize(unitSize);
            textPain.getTextBounds(unit, 0, unit.length(), bounds2);
            textHight = bounds2.height();
            // 获取文本的长宽
            textWidth = bounds2.width();
            canvas.drawText(unit, mesureWidth / 2 + width / 2 - 30 - textWidth, mesureHight / 2 + agsValueTextHight / 2,
                    textPain);
            // 画底部标题
            textPain.setTextSize(valueTypeSize);
            // 选取底部提醒文字的矩形框
            textPain.getTextBounds(valueType, 0, valueType.length(), bounds3);
            textHight = bounds3.height();
            // 获取文本的长宽
            textWidth = bounds3.width();
            // Double the text height is used here: with hight 200 and text height 40 the baseline
            // lands 100 - 10 = 90 px below centre.
            canvas.drawText(valueType, mesureWidth / 2 - textWidth / 2,
                    mesureHight / 2 + hight / 2 - (hight / 2 - textHight * 2) / 2, textPain);
        }
    }

}
