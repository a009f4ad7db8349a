/*
 * Draws a resizable image button whose face comes from a PNG decoded from a file path, or from the
 * ic_launcher resource when there is no such file. onMeasure fixes the size w by h on its first
 * call, and onDraw stretches the drawable for the current state over that area. onTouchEvent
 * tracks a press on playRect and cancels it on fast movement. In edit state, a drag that starts in
 * the bottom-right moveRectRB square changes w and h. refreshFont places the nameTextView label
 * relative to viewRect.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PNGView extends BaseView{
    // 按钮的宽度和高度
    private int buttonWidth, buttonHeight, buttonDWidth, buttonDHeight;
    // 窗口的宽度和高度
    private int w, h;
    
    // 上次触摸点的坐标值
    private float mLastMotionX, mLastMotionY ,mLastMotionXX,mLastMotionYY;

    private Context mContext;

    private Paint mPaint;
    /**
     * True while a press that began inside playRect is held and has not been cancelled by
     * movement; onDraw then draws downDrawable tinted gray.
     */
    private boolean isPlayDown;
    private  boolean isNotShake;
    /**
     * When false, onTouchEvent consumes every event without changing any state.
     */
    private boolean canClick;
    /**
     * Lets onMeasure compute the size only once; later passes keep w and h as drags or refreshSize
     * left them.
     */
    private boolean isFirst;

    /**
     * Null until the first onMeasure, so touches are only handled correctly after a measure pass.
     */
    private Rect playRect;

    // 标题文字的宽度和高度
    private int textWidth, textHeight;

    /**
     * When a file is loaded, all three drawable fields refer to one Drawable, so bounds or a color
     * filter set through one apply to all.
     */
    private Drawable upDrawable;
	private Drawable nostudyDrawable;
    private Drawable downDrawable;

    /**
     * Used for layout inflation: not clickable, barSize 0 and no file, so the ic_launcher
     * drawables are used.
     */
    public PNGView(Context context, AttributeSet attrs) {
        this(context, false, 0, null, "");
    }
	//界面按键的大小 级别
    public PNGView(Context context, boolean click, int size,String file,String logo) {
        super(context);
        mContext = context;
        isPlayDown = false;
        isNotShake=false;
        canClick = click;
        barSize=size;
        // An empty path is handled like null, so both fall back to the resource drawable.
        if(file==null||file.equals("")){
        	file=null;
        }
        if(file!=null){
        	File f = new File(file);
            if (f.exists()) {
                Log.i("test", file + " is exist!");
                // 加载图片
                Bitmap bitmap = getLoacalBitmap(file);  
                Drawable dv = new BitmapDrawable(bitmap);  
                upDrawable = dv;
                nostudyDrawable=dv;
        	downDrawable = dv;

            } else {
                upDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
                nostudyDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
            	downDrawable =context.getResources().getDrawable(R.drawable.ic_launcher);
            }
        }else{
        	upDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
            nostudyDrawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        	downDrawable =context.getResources().getDrawable(R.drawable.ic_launcher);
        }

        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }
    /**
     * Replaces all three state drawables with the image at file and schedules a redraw. If the
     * file does not exist, nothing changes. w and h are not recomputed, so the new image is
     * stretched to the current size.
     */
    public void refreshDrawable(String file) {
    	File f = new File(file);
        if (f.exists()) {
            Log.i("test", file + " is exist!");
            // 加载图片
            Bitmap bitmap = getLoacalBitmap(file);  
            Drawable dv = new BitmapDrawable(bitmap);  
            upDrawable = dv;
            nostudyDrawable=dv;
    	downDrawable = dv;
    	postInvalidate();
        } else {
        	Log.i("test", "png file is not exit!");
        }
    	
    }
    /**
     * Decodes the file through BitmapFactory and closes the stream in finally on every path. A
     * missing file returns null, and decodeStream itself returns null for data it cannot decode.
     */
    public Bitmap getLoacalBitmap(String url) {  
        FileInputStream fis = null;
        try {  
         fis = new FileInputStream(url);  
         return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片         

          } catch (FileNotFoundException e) {    
          e.printStackTrace();    
        return null;    
          } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
          }  
        }
    /**
     * Redraws only if a press was active; it uses invalidate, so it must run on the UI thread.
     */
    @Override
    public void refreshBackground() {
    	 if(isPlayDown){
         	isPlayDown=false;
           
             invalidate();
         }
    }

    /**
     * Unlike refreshBackground this always redraws, and through postInvalidate, so it may be
     * called off the UI thread.
     */
    public void clearState() {
        isPlayDown = false;
        postInvalidate();
    }

    /**
     * Centres the label horizontally on viewRect and either centres it vertically inside it
     * (viewType 23) or puts it just below its bottom edge. For example, viewRect left 10, right
     * 110 and text 40 wide give txtX = 10 + (100 - 40) / 2 = 40. A null viewName skips the layout
     * but still redraws.
     */
    public void refreshFont(){
    	if(viewName!=null){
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
     * The test includes all four edges and truncates the coordinates first, so with r.right 99 a
     * touch at x 99.7 counts as inside.
     */
    public boolean isInRect(float x,float y,Rect r) {
        int ix = (int) x;
        int iy = (int) y;
        if (ix >= r.left && iy >= r.top && ix <= r.right && iy <= r.bottom) {
            return true;
        }
        return false;
    }

    private Rect moveRectRB=new Rect();
    private boolean canMoveRB;
	private int imgW=0;
	private int imgH=0;
    /**
     * x and y are increments added to w and h, each then raised to barSize if smaller. For
     * example, w 100, barSize 30 and x -80 give 20, which is clamped to 30. moveRectRB is not
     * moved here.
     */
    @Override
    public void refreshSize(int x, int y) {
    	imgW = x;
	 imgH = y;
    	w += imgW;
    	h += imgH;
    	if (w <= barSize)
    		 w = barSize;
    	 if (h <= barSize)
    		 h = barSize;
	 
	 postInvalidate();
    }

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
	                    isNotShake=true;
	                }
	                mLastMotionX = x;
	                mLastMotionY = y;
	                mLastMotionXX=xx;
	                mLastMotionYY=yy;
	                
	                break;
	            case MotionEvent.ACTION_MOVE:
	            	// Raw screen coordinates are compared with the previous move, not the down
	            	// point, so only a jump of more than 40 pixels between two consecutive events
	            	// cancels the press.
	            	if(Math.abs(mLastMotionXX-xx)>40){
	            		isPlayDown=false;
	            		 isNotShake=false;
	            	}
	            	if(Math.abs(mLastMotionYY-yy)>40){
	            		isPlayDown=false;
	            		isNotShake=false;
	            	}
	            	mLastMotionXX=xx;
	            	mLastMotionYY=yy;
	            	 
	            	// The delta is measured from the last local point, which is updated only in
	            	// this branch. For example, barSize 30, w 100 and a 20-pixel drag right give w
	            	// 120 and a handle spanning 90 to 120.
	            	if(isEditState&&canMoveRB){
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
	                isNotShake=false;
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
     * The first pass takes the size from viewRect when its right or bottom edge is positive,
     * otherwise from defaultWidth and defaultHeight. The incoming measure specs never change the
     * reported size.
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
            
            setMeasuredDimension(w, h);
            isFirst = false;
            playRect = new Rect(0, 0, w, h);
        } else {
            setMeasuredDimension(w, h);
        }
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
    }
    /**
     * Returns {position, size} from h alone. 31% and 71% of the height bound a band; position is
     * the band start plus 79.5% of the band, and size is 75.3% of it. For example, h 100 gives a
     * band of 40, position 31 + 32 = 63 and size 30.
     */
    public int[] calculateFontPosAndSize(){
		int temp2,temp3,temp4;//缺省位置。
    	temp2 = (int)Math.rint(0.31f * h);
    	temp3 = (int)Math.rint(0.71f * h);
    	temp4 = temp3-temp2;//相对于另一边的位置.
    	temp2 += (int)Math.rint(temp4 * 0.795);
    	int size = (int)Math.rint(temp4 * 0.753); 
    	int rtn[] = new int[]{temp2,size};
    	return rtn;
    }
	@Override
    protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		
		if (!isPlayDown) {
			if(!isStudy){
				 nostudyDrawable.setBounds(0, 0, w, h);
				 // When all three fields are one object, this also removes the gray tint left from
				 // a press before nostudyDrawable is drawn.
				 upDrawable.clearColorFilter();
				nostudyDrawable.draw(canvas);
			}else{
				
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.clearColorFilter();
				upDrawable.draw(canvas);
			
			}
		}else {
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);
            downDrawable.draw(canvas);
            
        }
		
    }
}
