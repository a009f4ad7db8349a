/*
 * Draws a two-button pad: a background with an A button centred in the left half and a B button
 * centred in the right half, each square with a side of 0.6 of the view height. onMeasure sets the
 * size once from viewRect or the defaults, then rebuilds the hit rects on every measure, and
 * onDraw picks each button's drawable from its pressed flag. A touch that goes down and up inside
 * one button becomes state code 12 to 15 for the click listener, but touch never sets the pressed
 * flags; only refreshState and refreshBackground change them. In edit state, dragging the
 * bottom-right handle resizes the view.
 */
package com.sylarex.thinkernewview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.events.MySingleClickListener;

@SuppressLint("DrawAllocation")
public class GYABButton extends BaseView {
	
    public MySingleClickListener singleClickListener;
    public int buttonDWidth;
    public int buttonDHeight;
    /**
     * Current height and width in pixels; measure, hit rects and drawing all derive from these two
     * fields.
     */
    private int h;
    private int w;
    private int aButtonH;
    private int aButtonW;
    private int bButtonH;
    private int bButtonW;
    public int textHeight;
    private int textWidth;
    private Rect aButtonRect;
    private Rect bButtonRect;
    private int aButtonWidth;
    private int aButtonHeight;
	private int bButtonHeight;
	private int bButtonWidth;
	/**
	 * Bottom-right square of side barSize; a down inside it in edit state starts a resize drag.
	 */
	private Rect moveRectRB = new Rect();
    private Paint mPaint;
    public Context mContext;
    private Rect playRect;
	private boolean isPlayDown;
    private boolean isaButtonDown ;
	/**
	 * Set when a down lands in the A rect, so that a release counts only if the press began on
	 * that button.
	 */
	private boolean isaOnView ;
	private boolean isbButtonDown;
	private boolean isbOnView;
	/**
	 * Hides the inherited canClick; onTouchEvent and setCanClick use this private field.
	 */
	private boolean canClick  ;
	private int imgW = 0;
	private int imgH = 0;
	/**
	 * Button side as a fraction of height; h = 200 gives 120-pixel buttons.
	 */
	private float buttonP = (float) 0.6;
    public Drawable upDrawable;
    public Drawable nostudyDrawable;
    public Drawable downDrawable;
    private Drawable aButtonDrawable;
    private Drawable downaButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downbButtonDrawable;
    private int buttonHeight;
    private int buttonWidth;
    private boolean isFirst;
    /**
     * View-relative position at the last resize step; the XX and YY pair below hold raw screen
     * coordinates.
     */
    private float mLastMotionX;
    private float mLastMotionY; 
    private float mLastMotionXX;
    private float mLastMotionYY; 
    private boolean canMoveRB;
	/**
	 * Sets up nothing: drawables, flags and listener keep their defaults, and only the
	 * three-argument constructor loads resources.
	 */
	public GYABButton(Context context, AttributeSet attrs) {
		super(context);
	}
	
	public GYABButton(Context context , boolean click,int screenMinSize) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isaButtonDown = false;		
		isaOnView = false;
		isbButtonDown = false;
		isbOnView = false;
		isaOnView = false;
		isbOnView = false;
		this.canClick  = click;
		setClickable(true);
		// barSize is both the minimum width and height and the side of the resize handle.
		this.barSize = screenMinSize;
		aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_normal);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_select);
		// All three background drawables load the same resource, so the background looks the same
		// in every state.
		upDrawable = context.getResources().getDrawable(R.drawable.gl_abc_pad_normal);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gl_abc_pad_normal);
		downDrawable = context.getResources().getDrawable(R.drawable.gl_abc_pad_normal);

		this.viewId = Long.toString(System.currentTimeMillis());
		this.isFirst = true;
		this.canMoveRB = false;
		 
	}


	public void setSingleClickListener(MySingleClickListener l) {
		this.singleClickListener = l;
	}

	// State codes: 12/13 = A button press/release, 14/15 = B button press/release
	@Override
	public void refreshState(int state){
		// Codes other than 12 to 15 leave both flags unchanged but still repaint; postInvalidate
		// can be called off the UI thread.
		if(state == 12){
			isaButtonDown = true;
		}else if(state == 13){
			isaButtonDown = false;
		}
		if(state == 14){
			isbButtonDown = true;
		}else if(state == 15){
			isbButtonDown = false;
		}
		postInvalidate();
	}

	@Override
	public void refreshFont() {
		if(viewName != null){
			nameTextView.setTextColor(getResources().getColor(R.color.black));
			nameTextView.setText(viewName);
			nameTextView.setSingleLine(true); 
			Paint tmpPaint = new Paint();
			tmpPaint.setTextSize(nameTextView.getTextSize());
			int textHeight = nameTextView.getLineHeight();
			int textWidth = (int) (tmpPaint.measureText(nameTextView.getText().toString()));
			int tmp = viewRect.right -viewRect.left;
			// Centres the label horizontally on viewRect; a rect from 100 to 300 with text 60 wide
			// gives a left margin of 170.
			int leftMagin =(int) (viewRect.left + (tmp-textWidth)/2.0f);
			tmp = viewRect.bottom -viewRect.top;
			int topMagin;
			// view type 23: name is centred inside the view
			if(viewType == 23){
				topMagin =(int) ( (tmp-textHeight)/2.0f+ viewRect.top) ;
			}else{
				// Other view types place the label just below the view.
				topMagin = viewRect.bottom ;
			}
			RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			ll.leftMargin = leftMagin;
			ll.topMargin = topMagin;
			nameTextView.setLayoutParams(ll);
		}
		this.invalidate();
	}
	
	@Override
	public void refreshBackground(){
		// Clears a latched button only when viewState holds that button's release code, as after a
		// release reported 13 while A was still down.
		if(viewState == 13  &&  isaButtonDown){
			isaButtonDown = false;
			this.invalidate();
		}
		if (viewState == 15 && isbButtonDown) {
			isbButtonDown = false;
			this.invalidate();
		}	
		
	}
	
	public void setCanClick(boolean b){
		this.canClick = b;
	}
	
	public void setVibrate(boolean b){
		this.feelVibrate = b;
	}
	
	/**
	 * Edges count as inside; coordinates are truncated toward zero before comparing.
	 */
	public boolean isInRect(float x,float y,Rect fRect){
			boolean isOnRect = false;
			int tempX = (int) x;
			int tempY = (int) y;
			if (tempX >= (fRect.left)
					&& tempY >=  (fRect.top)
					&& tempX <=  (fRect.right)
					&& tempY <=  (fRect.bottom)) {
				isOnRect = true;
			}
			return isOnRect;
	}
	@Override
	public void refreshSize(int sx, int sy) {
		this.imgW = sx;
		this.imgH = sy;
		// Deltas add to the current size, and each side is clamped to at least barSize. Button
		// sizes follow on the next draw, because onDraw derives them from h, and the touch rects
		// on the measure that requestLayout brings.
		w += imgW; 
		h += imgH;
		if (w <= barSize)
			w= barSize;
		if (h <= barSize)
			h =barSize;
		// Keeps the handle on the new bottom-right corner.
		placeResizeHandle();
		requestLayout();
		postInvalidate();
	}
	 
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	boolean b = true;
    	// When clicks are off the event is still returned as handled, so views beneath do not
    	// receive it.
    	if (canClick) {
			float xi = event.getX();
			float yi = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The handle test runs before the button tests, so one down can both start a
				// resize and arm a button. The button rects stay null until the first onMeasure.
				if (isEditState && isInRect(xi, yi, moveRectRB)) {
					canMoveRB = true;
				}
				if (isInRect(xi, yi, aButtonRect)) {
					isaOnView = true;
				}
				if (isInRect(xi, yi, bButtonRect)) {
					isbOnView = true;
				}	
				
				mLastMotionX = xi;
				mLastMotionY = yi;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				
				break;
			case MotionEvent.ACTION_MOVE:		
				if (Math.abs(mLastMotionXX - xx) > 40) {
				}
				if (Math.abs(mLastMotionYY - yy) > 40) {
				}
				mLastMotionXX = xx;
				mLastMotionYY = yy;	
				// Each move adds the delta since the previous step: w = 200 and a 30-pixel drag
				// right gives 230, and shrinking below barSize clamps. The last position is
				// updated after applying, so deltas do not pile up. The origin stays fixed while
				// resizing, so view-local deltas are enough.
				if (isEditState) {
					if (canMoveRB) {
						imgW = (int) (xi - mLastMotionX);
						imgH = (int) (yi - mLastMotionY);
						w += imgW;
						h += imgH;
						if (w <= barSize)
							w = barSize;
						if (h <= barSize)
							h = barSize;
						aButtonW = (int)Math.rint(h*buttonP);
						aButtonH = (int)Math.rint(h*buttonP);
						bButtonW = (int)Math.rint(h*buttonP);
						bButtonH = (int)Math.rint(h*buttonP);
						placeResizeHandle();
						mLastMotionX = xi;
						mLastMotionY = yi;
						requestLayout();
					}
				}
				break;
			// The code depends on the latched flag: a release reports 12 (or 14) while the button
			// is up and 13 (or 15) while it is down. viewState changes even in edit state; only
			// the listener call is skipped.
			case MotionEvent.ACTION_UP:		
				if (isInRect(xi, yi, aButtonRect) && isaOnView) {
					if (!isaButtonDown) {
						viewState = 12;
						if (singleClickListener != null && !isEditState){
							singleClickListener.mySingleClick(this, viewState,0 );
						}
					}else{
						viewState = 13;
						if (singleClickListener != null && !isEditState){
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				if (isInRect(xi, yi, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
						viewState =  14;
						if (singleClickListener != null && !isEditState){
							singleClickListener.mySingleClick(this, viewState,0 );
						}
					}else{
						viewState = 15;
						if (singleClickListener != null && !isEditState){
							singleClickListener.mySingleClick(this,viewState,0 );
						}
					}
				}
				// Arming is cleared on every up, so the next press must start inside a button
				// again.
				isaOnView = false;
				isbOnView = false;  
				if (isEditState) {
					canMoveRB = false;
				}
				break;
			default:
				break;	
			}
             postInvalidate();  	
    	     // The superclass handles the clickable-view click, and its result is returned.
    	     b = super.onTouchEvent(event);
           return b;    
		} else {
			return b;
		}
	}
		
	/**
	 * With w = h = 200 and barSize = 60 the handle is (140, 140, 200, 200).
	 */
	private void placeResizeHandle() {
		moveRectRB.left = w - barSize;
		moveRectRB.top = h - barSize;
		moveRectRB.right = moveRectRB.left + barSize;
		moveRectRB.bottom = moveRectRB.top + barSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are overridden by the setMeasuredDimension calls below, so the view
		// is always w by h.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(isFirst){
			buttonHeight = upDrawable.getMinimumHeight();     
			buttonWidth = upDrawable.getMinimumWidth(); 
			w = defaultWidth;
			h = defaultHeight;
			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			aButtonW =(int) Math.rint(h*buttonP);
			aButtonH = (int)Math.rint(h*buttonP);
			bButtonW = (int)Math.rint(h*buttonP);
			bButtonH = (int)Math.rint(h*buttonP);
			// A set viewRect wins over the defaults: (0, 0, 300, 150) gives w = 300, h = 150 and
			// 90-pixel buttons.
			if(viewRect.right > 0 || viewRect.bottom > 0){
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int)Math.rint(h*buttonP);
				aButtonH =(int) Math.rint(h*buttonP);
				bButtonW =(int) Math.rint(h*buttonP);
				bButtonH = (int)Math.rint(h*buttonP);
			}
			placeResizeHandle();
			buttonDWidth =  downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(w, h);
			isFirst = false;
			playRect = new Rect(0,0,w,h);
		}else{
			  setMeasuredDimension(w, h);
		}
		playRect.left = 0;
		playRect.top = 0; 
		playRect.right = w;
		playRect.bottom = h;
		// A is centred in the left half: with w = 300, h = 150 and side 90, left = (150 - 90) / 2
		// = 30, right = 120 and top = 30.
		aButtonRect = new Rect((w/2 - aButtonW)/2, (int)Math.rint((h - aButtonH) / 2.0f), (w/2 - aButtonW)/2 + aButtonW ,(int)Math.rint((h - aButtonH) / 2.0f + aButtonH));
		// B is centred in the right half: the same numbers give left = (300 - 150 - 90) / 2 + 150
		// = 180 and right = 270.
		bButtonRect = new Rect((w-w/2 - bButtonW)/2+w/2, (int)Math.rint((h-aButtonH) / 2.0f), (w-w/2 - bButtonW)/2+w/2 + bButtonW ,(int)Math.rint((h - aButtonH) / 2.0f + bButtonH));
		
	}
	
	/**
	 * Places a text line in the band from 71% to 91% of the height and returns {centre, size}. For
	 * h = 200 the band runs from 142 to 182, so lineH = 40, the centre is 142 + rint(31.8) = 174
	 * and the size is rint(30.12) = 30.
	 */
	public int[] calculateFontPosAndSize(){
		int fontUp = (int)Math.rint( h*0.71f );
		int fontBottom = (int)Math.rint( h*0.91f );
		int lineH = fontBottom - fontUp;
		int centreHeight = (int)Math.rint(lineH*0.795)+ fontUp;
		int fontSize = (int)Math.rint(lineH*0.753);
		return new int[]{centreHeight,fontSize};
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		if(!isPlayDown){
			if(!isStudy){	
				nostudyDrawable.setBounds(0, 0,w, h); 
				nostudyDrawable.draw(canvas);
			}else{
				upDrawable.setBounds(0, 0,w, h);
				upDrawable.draw(canvas);
			}
		}else{
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
		// Sizes are recomputed from h on every draw, because refreshSize changes h without
		// updating them.
		aButtonW =(int)Math.rint(h*buttonP);
		aButtonH = (int)Math.rint(h*buttonP);
		bButtonW = (int)Math.rint(h*buttonP);
		bButtonH = (int)Math.rint(h*buttonP);
		 if(!isaButtonDown){
			 aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH); 
			 canvas.save();
			 // This is the same offset as the A hit rect, so the drawn button lines up with where
			 // touches count.
			 canvas.translate((w/2 - aButtonW)/2, (h - aButtonH) / 2.0f);
			 aButtonDrawable.draw(canvas);
			 canvas.restore();
		}else{
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH); 
			canvas.save();
			canvas.translate((w/2 - aButtonW)/2, (h - aButtonH) / 2.0f);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}
		 if(!isbButtonDown){	  
			 bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH); 
			 canvas.save();
			 canvas.translate((w-w/2 - bButtonW)/2+w/2, (h - aButtonH) / 2.0f);
			 bButtonDrawable.draw(canvas);
			 canvas.restore();
		}else{
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH); 
			canvas.save();
			canvas.translate((w-w/2 - bButtonW)/2+w/2, (h - aButtonH) / 2.0f);
			downbButtonDrawable.draw(canvas);
			canvas.restore();
		}
	}

}
