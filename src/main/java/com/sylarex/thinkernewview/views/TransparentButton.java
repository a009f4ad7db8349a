/*
 * Draws a button face that is invisible outside edit state. On its first call, onMeasure sets w,
 * h, playRect and the bottom-right moveRectRB resize handle. onTouchEvent sets or clears the press
 * flag and, in edit state, changes w and h when the drag starts on the handle. onDraw stretches
 * the up or down drawable over w by h, with an alpha chosen from isEditState. refreshFont shows
 * the nameTextView label in black relative to viewRect.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;

public class TransparentButton extends BaseView{
    // 按钮的宽度和高度
    private int buttonWidth, buttonHeight, buttonDWidth, buttonDHeight;
    // 窗口的宽度和高度
    private int w, h;
    
    // 上次触摸点的坐标值
    private float mLastMotionX, mLastMotionY ,mLastMotionXX,mLastMotionYY;

    private Context mContext;

    private Paint mPaint;
    /**
     * True while a press begun inside playRect is held and not cancelled by movement; it selects
     * downDrawable in onDraw.
     */
    private boolean isPlayDown;
    /**
     * When false, every touch event is consumed without changing any state.
     */
    private boolean canClick;
    /**
     * Limits the size setup in onMeasure to the first pass.
     */
    private boolean isFirst;

    /**
     * Created on the first onMeasure and reset to 0,0,w,h on every pass.
     */
    private Rect playRect;

    // 标题文字的宽度和高度
    private int textWidth, textHeight;

    private Drawable upDrawable;
    private Drawable downDrawable;
    

    public TransparentButton(Context context, AttributeSet attrs) {
        super(context);
    }
	//界面按键的大小 级别
    public TransparentButton(Context context, boolean click, int size) {
        super(context);
        mContext = context;
        isPlayDown = false;
        canClick = click;
        barSize=size;
        // Both states use resource drawables; whether they show at all depends only on the alpha
        // set in onDraw.
        upDrawable = context.getResources().getDrawable(R.drawable.view_button_transparent);
        downDrawable = context.getResources().getDrawable(R.drawable.view_button_transparent_select);

        // The id is the creation time in milliseconds, written as a decimal string.
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }
    
    /**
     * The label is centred horizontally on viewRect. For viewType 23 it is also centred vertically
     * inside viewRect; otherwise it sits at the bottom edge. For example, top 20, bottom 80 and
     * line height 20 give txtY = (60 - 20) / 2 + 20 = 40. A null viewName skips the layout but
     * still redraws.
     */
    @Override
    public void refreshFont(){
    	if(viewName!=null){
    	nameTextView.setTextColor(getResources().getColor(R.color.black));
    	nameTextView.setText(viewName);
        nameTextView.setSingleLine(true);
        Paint paint=new Paint();
        paint.setTextSize(nameTextView.getTextSize());
        int textHeight = nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(nameTextView.getText()
                .toString());
        int bWidth = (viewRect.right - viewRect.left);
        int txtX = (int) (viewRect.left + (bWidth - textWidth) / 2.0f);
        int bHeight = viewRect.bottom - viewRect.top;
        if(super.viewType==23){
		    
		     int txtY = (int) ((bHeight - textHeight) / 2.0f+viewRect.top );
	         
		     
		      RelativeLayout.LayoutParams params=
					  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					  params.leftMargin=txtX;
					  params.topMargin=txtY;
					  nameTextView.setLayoutParams(params);
		}else{
	        int txtY = viewRect.bottom;
	      RelativeLayout.LayoutParams params=
				  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				  params.leftMargin=txtX;
				  params.topMargin=txtY;
				  nameTextView.setLayoutParams(params);
		}
        
    	}
        invalidate();
    }
    public void setCanClick(boolean b){
    	canClick=b;
    }
    public void setVibrate(boolean b){
    	feelVibrate=b;
    }
    /**
     * The test includes all four edges and truncates the coordinates first, so with r.bottom 49 a
     * touch at y 49.9 is inside.
     */
    public boolean isInRect(float x,float y,Rect r) {
        int ix = (int) x;
        int iy = (int) y;
        if (ix >= r.left && iy >= r.top && ix <= r.right && iy <= r.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Bottom-right square of side barSize that starts a resize in edit state; onMeasure places it
     * and drags move it.
     */
    private Rect moveRectRB=new Rect();
    private boolean canMoveRB;
	private int imgW=0;
	private int imgH=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Non-clickable views return true, so they still consume the whole gesture.
    	if(canClick){
	        float x = event.getX();
	        float y = event.getY();
	        float xx=event.getRawX();
	        float yy=event.getRawY();
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	if(isEditState&&isInRect(x, y, moveRectRB)){
	            		canMoveRB=true;
	            	}
	                if (isInRect(x, y, playRect)) {// 检测按下的坐标是否在板子上
	                    isPlayDown = true;
	                }
	                mLastMotionX = x;
	                mLastMotionY = y;
	                mLastMotionXX=xx;
	                mLastMotionYY=yy;
	                
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	// Compares raw screen coordinates with the previous move, not the down point,
	            	// so only a jump of more than 40 pixels between two consecutive events cancels
	            	// the press.
	            	if(Math.abs(mLastMotionXX-xx)>40){
	            		isPlayDown=false;
	            	}
	            	if(Math.abs(mLastMotionYY-yy)>40){
	            		isPlayDown=false;
	            	}
	            	mLastMotionXX=xx;
	            	mLastMotionYY=yy;
	            	if(isEditState&&canMoveRB){
	            		 // The delta is taken from the last local point, which is updated only
	            		 // here. For example, barSize 30, h 60 and a drag of -50 give 10, which is
	            		 // clamped to 30, so the handle spans 0 to 30.
	            		 imgW = (int) ((x - mLastMotionX) );
	                     imgH = (int) ((y - mLastMotionY));	                    
	                     w += imgW;
	                	 h += imgH;
	                	 if (w <= barSize)
	                		 w = barSize;
	                	 if (h <= barSize)
	                		 h = barSize;
	                	 moveRectRB.left=w- barSize;
	                	 moveRectRB.top=h - barSize;
	                	 moveRectRB.right=moveRectRB.left+ barSize;
	                	 moveRectRB.bottom=moveRectRB.top+ barSize;
	                     mLastMotionX = x;
	                     mLastMotionY = y;
	            	}
	                break;

	            case MotionEvent.ACTION_UP:
	            	 
	                isPlayDown = false;
	                // canMoveRB is cleared on release only while in edit state.
	                if(isEditState){
	                	canMoveRB=false;
	                }
	                
	                break;
	            default:
	                break;
	        }
	        postInvalidate();
	        return super.onTouchEvent(event);
    	}else{
    		return true;
    	}
    }

    /**
     * w and h come from viewRect when its right or bottom edge is positive, otherwise from
     * defaultWidth and defaultHeight. The first pass reports the up drawable's minimum size; later
     * passes report w by h.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirst) {

            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();

            w = defaultWidth;
            h = defaultHeight;
            if(viewRect.right>0||viewRect.bottom>0){
	      	  //viewRect.left 至 right 换成宽度 
	        	w = (viewRect.right - viewRect.left);
	      	  h = (viewRect.bottom - viewRect.top);
	     }
            
            moveRectRB.left = w-barSize;
    		moveRectRB.top = h-barSize;
    		moveRectRB.right = w;
    		moveRectRB.bottom = h;
            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();
            setMeasuredDimension(buttonWidth, buttonHeight);
            isFirst = false;
            playRect = new Rect(0, 0, w, h);
        } else {
            setMeasuredDimension(w, h);
        }

        // playRect spans the current w and h, so a press anywhere in the drawn area counts.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
    }
    
    /**
     * The up face ends up with alpha 255 in edit state and 0 otherwise, and the pressed face with
     * 200 in edit state and 0 otherwise, so outside edit state nothing visible is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);		
		if (!isPlayDown) {
			 
			if(isEditState){
				upDrawable.setAlpha(200);
			}else{
				upDrawable.setAlpha(0);
			}

				// This overrides the 200 set just above, leaving the up face fully opaque in edit
				// state.
				if(isEditState){
					upDrawable.setAlpha(255);
				}
				 upDrawable.setBounds(0, 0, w, h);
				 upDrawable.draw(canvas);
		}else {
			 downDrawable.setAlpha(200);			
				if(!isEditState){
					downDrawable.setAlpha(0);
				}
				 downDrawable.setBounds(0, 0, w, h);
				 downDrawable.draw(canvas);
			
        }
		
    }
}
