/*
 * Draws a button face from one of two drawables, a normal one and a pressed one, picked by a
 * KeyCtlType, and stretches it to the current size w×h. The constructor picks the drawable pair.
 * The first onMeasure sets the size and builds the hit rectangle playRect and the square resize
 * handle moveRectRB at the bottom-right corner. onTouchEvent sets isPlayDown while a press lasts
 * and, in edit state, resizes the button by dragging that handle. onDraw paints the drawable that
 * matches isPlayDown. onMeasure has to run before touches arrive, because playRect is created
 * there.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.gl.KeyCtlType;

public class GYRoundShapeButton extends BaseView {
	private Paint mPaint = null;
	/**
	 * Both are set in the constructor from the type; upDrawable is drawn while isPlayDown is false
	 * and downDrawable while it is true.
	 */
	private Drawable upDrawable, downDrawable;// 显示图片
	private Context mContext;
	/**
	 * View-local position of the last touch, set on down and moved only while the handle is being
	 * dragged, so each drag step resizes by the distance since the previous step.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Square of side barSize whose bottom-right corner is the corner of the w×h area; a down
	 * inside it in edit state turns on canMoveRB.
	 */
	private Rect moveRectRB = new Rect();
	/**
	 * Covers the whole (0,0,w,h) area; it is created on the first onMeasure and reset on every
	 * later one.
	 */
	private Rect playRect;
	private int imgW = 0;
	private int imgH = 0;
	private boolean isPlayDown;
	private boolean isNotShake;
	/**
	 * When false, onTouchEvent ignores every event and returns true.
	 */
	private boolean canClick;
	/**
	 * True from a down on the handle in edit state until the next up in edit state.
	 */
	private boolean canMoveRB;

	private int buttonWidth;
	private int buttonHeight;

	private float mLastMotionXX;// 摇晃remove使用
	private float mLastMotionYY;// 摇晃remove使用
	/**
	 * Current drawn and measured size in pixels; after refreshSize or a drag each side is at least
	 * barSize.
	 */
	private int w, h;
	/**
	 * True until the first onMeasure has taken the initial size.
	 */
	private boolean isFirst;
	private int buttonDWidth;
	private int buttonDHeight;

	private int textWidth;
	private int textHeight;

	/**
	 * The XML constructor ignores attrs and builds a non-clickable button with barSize 0 and the
	 * blank round drawables.
	 */
	public GYRoundShapeButton(Context context, AttributeSet attrs) {
		this(context, false, 0, KeyCtlType.CTL_ROUND_BTN);
	}

	//根据button type 加载图片
	public GYRoundShapeButton(Context context, boolean click, int buttonSize, KeyCtlType type) {
		super(context);
		System.currentTimeMillis();
		mContext = context;
		isPlayDown = false;
		isNotShake = false;
		// barSize is both the side of the resize handle and the smallest width or height left
		// after resizing.
		canClick = click;
		barSize = buttonSize;
		Resources resource = context.getResources();
		// Each listed type loads its own normal/select pair; CTL_WIND and CTL_WIND_CLASS load the
		// same pair, and a type not listed leaves both drawables null.
		switch (type) {
			case CTL_SWITCH:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_switch_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_switch_select);
				break;
			case CTL_AVTV:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_tvav_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_tvav_select);
				break;
			case CTL_EXIT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_exit_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_exit_select);
				break;
			case CTL_RETURN:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_return_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_return_select);
				break;
			case CTL_VOL_UP:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_addvolume_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_addvolume_select);
				break;
			case CTL_VOL_DOWN:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_reducevolume_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_reducevolume_select);
				break;
			case CTL_CH_UP:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_add_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_add_select);
				break;
			case CTL_CH_DOWN:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_reduction_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_reduction_select);
				break;
			case CTL_MUTE:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_mute_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_mute_select);
				break;
			case CTL_FORWARD:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_fastforward_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_fastforward_select);
				break;
			case CTL_BACKWARD:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_slowlyforward_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_slowlyforward_select);
				break;
			case CTL_NEXT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_afterbeforesong_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_afterbeforesong_select);
				break;
			case CTL_PRE:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_nextsong_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_nextsong_select);
				break;
			case CTL_PLAY_STOP:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_play_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_play_select);
				break;
			case CTL_REPEAT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_repeats_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_repeats_select);
				break;
			case CTL_RANDOM:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_randombroadcast_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_randombroadcast_select);
				break;
			case CTL_MOVE_OUT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_popup_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_popup_select);
				break;
			case CTL_MENU:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_menu_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_menu_select);
				break;
			case CTL_COLLECT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_collection_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_collection_select);
				break;
			case CTL_SET:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_setting_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_setting_select);
				break;
			case CTL_DEL:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_delete_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_delete_select);
				break;
			case CTL_ROUND_BTN:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_blank_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_blank_select);
				break;
			case CTL_AUTO:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_automaticmode_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_automaticmode_select);
				break;
			case CTL_COOL_WIND:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_coldwind_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_coldwind_select);
				break;
			case CTL_WIND_SPEED:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_windspeed_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_windspeed_select);
				break;
			case CTL_O2:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_oxygenbar_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_oxygenbar_select);
				break;
			case CTL_WIND_DIR:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_directionofwind_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_directionofwind_select);
				break;
			case CTL_TIME:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_time_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_time_select);
				break;

			case CTL_WIND_CLASS:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_windclass_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_windclass_select);
				break;
			case CTL_DRY:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_dehumidification_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_dehumidification_select);
				break;
			case CTL_HEAT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_heating_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_heating_select);
				break;
			case CTL_COOL:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_refrigeration_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_refrigeration_select);
				break;
			case CTL_WIND:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_windclass_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_windclass_select);
				break;
			case CTL_MODE:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_mode_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_model_select);
				break;
			case CTL_SLEEP:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_sleep_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_sleep_select);
				break;
			case CTL_OUTLET:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_socket_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_socket_select);
				break;
			case CTL_PLUG:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_plug_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_plug_select);
				break;
			case CTL_LIGHT:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_light_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_light_select);
				break;
			case CTL_CURTAIN_OPEN:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_curtainopen_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_curtainopen_select);
				break;
			case CTL_CURTAIN_CLOSE:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_curtainclose_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_curtainclose_select);
				break;
			case CTL_CURTAIN_STOP:
				upDrawable = resource.getDrawable(R.drawable.ui_icon_curtainstop_normal);
				downDrawable = resource.getDrawable(R.drawable.ui_icon_curtainstop_select);
				break;
			case CTL_BENTENG_0:
				upDrawable = resource.getDrawable(R.drawable.binteng_0);
				downDrawable = resource.getDrawable(R.drawable.binteng_0_sel);
				break;
			case CTL_BENTENG_25:
				upDrawable = resource.getDrawable(R.drawable.binteng_25);
				downDrawable = resource.getDrawable(R.drawable.binteng_25_sel);
				break;
			case CTL_BENTENG_50:
				upDrawable = resource.getDrawable(R.drawable.binteng_50);
				downDrawable = resource.getDrawable(R.drawable.binteng_50_sel);
				break;
			case CTL_BENTENG_75:
				upDrawable = resource.getDrawable(R.drawable.binteng_75);
				downDrawable = resource.getDrawable(R.drawable.binteng_75_sel);
				break;
			case CTL_BENTENG_100:
				upDrawable = resource.getDrawable(R.drawable.binteng_100);
				downDrawable = resource.getDrawable(R.drawable.binteng_100_sel);
				break;
			case CTL_BENTENG_OFF:
				upDrawable = resource.getDrawable(R.drawable.binteng_off);
				downDrawable = resource.getDrawable(R.drawable.binteng_off_sel);
				break;
			case CTL_BENTENG_ON:
				upDrawable = resource.getDrawable(R.drawable.binteng_on);
				downDrawable = resource.getDrawable(R.drawable.binteng_on_sel);
				break;
			case CTL_BENTENG_UP:
				upDrawable = resource.getDrawable(R.drawable.binteng_up_btn);
				downDrawable = resource.getDrawable(R.drawable.binteng_up_btn_sel);
				break;
			case CTL_BENTENG_DOWN:
				upDrawable = resource.getDrawable(R.drawable.binteng_down_btn);
				downDrawable = resource.getDrawable(R.drawable.binteng_down_btn_sel);
				break;
			case CTL_BENTENG_LEFT:
				upDrawable = resource.getDrawable(R.drawable.binteng_left_btn);
				downDrawable = resource.getDrawable(R.drawable.binteng_left_btn_sel);
				break;
			case CTL_BENTENG_RIGHT:
				upDrawable = resource.getDrawable(R.drawable.binteng_right_btn);
				downDrawable = resource.getDrawable(R.drawable.binteng_right_btn_sel);
				break;
			case CTL_BENTENG_TURN_UP:
				upDrawable = resource.getDrawable(R.drawable.binteng_go_up);
				downDrawable = resource.getDrawable(R.drawable.binteng_go_up_sel);
				break;
			case CTL_BENTENG_TURN_DOWN:
				upDrawable = resource.getDrawable(R.drawable.binteng_go_down);
				downDrawable = resource.getDrawable(R.drawable.binteng_go_down_sel);
				break;
			case CTL_BENTENG_TURN_LEFT:
				upDrawable = resource.getDrawable(R.drawable.binteng_go_left);
				downDrawable = resource.getDrawable(R.drawable.binteng_go_left_sel);
				break;
			case CTL_BENTENG_TURN_RIGHT:
				upDrawable = resource.getDrawable(R.drawable.binteng_go_right);
				downDrawable = resource.getDrawable(R.drawable.binteng_go_right_sel);
				break;
			case CTL_BENTENG_STOP:
				upDrawable = resource.getDrawable(R.drawable.binteng_stop);
				downDrawable = resource.getDrawable(R.drawable.binteng_stop_sel);
				break;
			case CTL_BENTENG_LOCK:
				upDrawable = resource.getDrawable(R.drawable.binteng_lock);
				downDrawable = resource.getDrawable(R.drawable.binteng_lock_sel);
				break;
			case CTL_BENTENG_UNLOCK:
				upDrawable = resource.getDrawable(R.drawable.binteng_uclock);
				downDrawable = resource.getDrawable(R.drawable.binteng_uclock_sel);
				break;
			case CTL_BENTENG_OPEN:
				upDrawable = resource.getDrawable(R.drawable.binteng_open);
				downDrawable = resource.getDrawable(R.drawable.binteng_open_sel);
				break;
			case CTL_BENTENG_CLOSE:
				upDrawable = resource.getDrawable(R.drawable.binteng_close);
				downDrawable = resource.getDrawable(R.drawable.binteng_close_sel);
				break;
			case CTL_BENTENG_UNKNOW:
				upDrawable = resource.getDrawable(R.drawable.binteng_unknow);
				downDrawable = resource.getDrawable(R.drawable.binteng_unknow_sel);
				break;
			default:
				break;
		}
		// The id is the creation time in milliseconds, so two buttons built in the same
		// millisecond get equal ids.
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}

	/**
	 * Unlike refreshSize, this neither clamps to barSize nor requests a redraw; the new size takes
	 * effect at the next measure or draw.
	 */
	public void setDelta(int inchW, int inchH) {
		w += inchW;
		h += inchH;
	}

	@Override
	public void clearState() {
		isPlayDown = false;
		postInvalidate();
	}

	@Override
	public void refreshBackground() {
		if (isPlayDown) {
			isPlayDown = false;
			this.invalidate();
		}
	}

	@Override
	public void refreshFont() {
		if (viewName != null) {
			nameTextView.setText(viewName);
			nameTextView.setSingleLine(true);
			Paint textPaint = new Paint();
			textPaint.setTextSize(nameTextView.getTextSize());
			int txtHeight = nameTextView.getLineHeight();
			int txtWidth = (int)textPaint.measureText(nameTextView.getText().toString());
			int paddingW = viewRect.right - viewRect.left;
			int txtW = (int)((viewRect.left) + ((paddingW - txtWidth)/2.0F));
			int paddingH = viewRect.bottom - viewRect.top;
			// When viewType is 23 the label is centred vertically; for example, top 50, bottom 150
			// and a line height of 20 give 50 + (100 - 20) / 2 = 90. Otherwise the label's top
			// sits at viewRect.bottom.
			int txtH = viewType == 23 ? (int)((paddingH - txtHeight)/2.0F + viewRect.top) : viewRect.bottom;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			p.leftMargin = txtW;
			p.topMargin = txtH;
			nameTextView.setLayoutParams(p);
		}
		this.invalidate();	
	}

	public void setCanClick(boolean b) {
		canClick = b;
	}

	/**
	 * Only stores the inherited feelVibrate flag; nothing in this class reads it.
	 */
	public void setVibrate(boolean bool) {
		feelVibrate = bool;
	}

	/**
	 * Coordinates are truncated to int, and all four edges count as inside; for example, x = 99.7
	 * is tested as 99.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int tx = (int) x;
		int ty = (int) y;
		return tx >= rect.left && ty >= rect.top && tx <= rect.right && ty <= rect.bottom;
	}

	// 按增量调整大小
	@Override
	public void refreshSize(int dx, int dy) {
		imgW = dx;
		imgH = dy;
		w += imgW;
		h += imgH;
		if (w <= barSize) {
			w = barSize;
		}
		if (h <= barSize) {
			h = barSize;
		}
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays true when canClick is false, so the event is still consumed.
		boolean result = true;
		if (canClick) {
			float x = event.getX();
			float y = event.getY();
			float xx = event.getRawX();
			float yy = event.getRawY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!isEditState) {
						new Thread() {
							@Override
							public void run() {
							}
						}.start();
					}
					// 能否移动右下角坐标的判断
					if (isEditState) {
						if (isInRect(x, y, moveRectRB)) {
							canMoveRB = true;
						}
					}
					// Any down inside the whole area shows the pressed drawable; playRect comes
					// from onMeasure.
					if (isInRect(x, y, playRect)) {
						isPlayDown = true;
						isNotShake = true;
					}
					// Local coordinates drive resizing, and raw screen coordinates drive the
					// press-cancel distance check.
					mLastMotionX = x;
					mLastMotionY = y;
					mLastMotionXX = xx;
					mLastMotionYY = yy;
					break;
				case MotionEvent.ACTION_UP:
					// A release clears the pressed look wherever the finger is.
					isPlayDown = false;
					isNotShake = false;
					if (isEditState) {
						canMoveRB = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// The distance is compared with the previous move event, not with the down
					// point, because the raw position is updated after each move. For example, 100
					// to 145 (45 px) cancels the press, but 100 to 130 to 160 does not.
					if (Math.abs(mLastMotionXX - xx) > 40) {
						isPlayDown = false;
						isNotShake = false;
					}
					if (Math.abs(mLastMotionYY - yy) > 40) {
						isPlayDown = false;
						isNotShake = false;
					}
					mLastMotionXX = xx;
					mLastMotionYY = yy;
					if (isEditState) {
						if (canMoveRB) {
							// For example, with w = 200 and barSize 40, dragging from x 190 to 210
							// gives w = 220 and moves the handle to left 180, right 220.
							imgW = (int) (x - mLastMotionX);
							imgH = (int) (y - mLastMotionY);
							w += imgW;
							h += imgH;
							if (w <= barSize) {
								w = barSize;
							}
							if (h <= barSize) {
								h = barSize;
							}
							moveRectRB.left = w - barSize;
							moveRectRB.top = h - barSize;
							moveRectRB.right = moveRectRB.left + barSize;
							moveRectRB.bottom = moveRectRB.top + barSize;
							mLastMotionX = x;
							mLastMotionY = y;
						}
					}
			}
			// Redraws after every handled event, then leaves click dispatch and the return value
			// to the superclass.
			this.postInvalidate();
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure spec is overridden, since the measured size is always set to w×h.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			// The size starts at defaultWidth/defaultHeight unless viewRect has a positive right
			// or bottom; then viewRect's size is used. For example, (10,20,110,80) gives 100×60.
			w = defaultWidth;
			h = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(w, h);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		// playRect is resynced on every measure, so the hit area follows any resize once a new
		// layout pass runs.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isPlayDown) {
			upDrawable.setBounds(0, 0, w, h);
			upDrawable.draw(canvas);
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
	}
}
