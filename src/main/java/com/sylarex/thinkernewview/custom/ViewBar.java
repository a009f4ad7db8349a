/*
 * Builds a top bar by inflating a shared layout that has a back area on the left, a title, and a
 * right area holding a label and an icon, then fills those children from the TopBar styled
 * attributes read by fixed index. The constructor does all setup in one pass. It reads the
 * attributes, recycles the array, applies text, colors and visibility, adds the inflated layout at
 * 50dp high, and wires the click and touch handlers. Later setters change the same child views
 * directly. The two listener fields are read only at tap time, so they can be set at any point
 * after construction.
 */
package com.sylarex.thinkernewview.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

@SuppressLint("ResourceAsColor")
public class ViewBar extends RelativeLayout
{

	private View view;

	private ImageView back;
	private TextView leftTv;
	private TextView tilte;
	private TextView rightTv;
	private ImageView rightImg;
	private RelativeLayout.LayoutParams params;
	private String leftButtonText;
	private int backgroundColor;

	private int leftTextColor;
	private Drawable leftTextBg;
	private String leftTextStr;
	private float leftTextSize;

	private int rightTextColor;
	private Drawable rightTextbg;
	private String rightTextStr;
	private float rightTextSize;
	private boolean rightTextIsvisible = true;

	private Drawable rightImgbg;
	private boolean rightImgIsvisible;

	private int tilteColor;
	private Drawable tiltebg;
	private String tilteStr;
	private float tilteSize;
	private boolean tilteIsvisible = false;

	private Drawable background;
	/**
	 * Default text color for the left and right labels when their color attributes are unset.
	 */
	private int colorNumber;
	private int tilteTextColor;


	public ViewBar(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Inflated with no parent so it can be added below with explicit LayoutParams; every child
		// lookup goes through this view rather than through the bar.
		view = inflate(context, R.layout.commontopbar, null);
		leftTv = (TextView) view.findViewById(R.id.left_tv);
		rightTv = (TextView) view.findViewById(R.id.right_tv);
		tilte = (TextView) view.findViewById(R.id.title);
		back = (ImageView) view.findViewById(R.id.back);
		rightImg = (ImageView) view.findViewById(R.id.right_icon);

		// The indices passed to the getters below are positions within the TopBar styleable array,
		// so they must follow the attribute order declared for it.
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);

		colorNumber = getResources().getColor(R.color.theme_font_light_black);
		if (tArray != null)
		{
			{

				if (tArray != null)
				{

					//		背景
					background = tArray.getDrawable(0);

					//		左边按钮

					leftTextColor = tArray.getColor(6, colorNumber);

					leftTextBg = tArray.getDrawable(7);

					leftTextStr = tArray.getString(8);

					leftTextSize = tArray.getDimension(10, -2);

					//	右边按钮
					rightTextColor = tArray.getColor(11, colorNumber);

					rightTextbg = tArray.getDrawable(12);

					rightTextStr = tArray.getString(13);

					rightTextIsvisible = tArray.getBoolean(14, true);

					rightTextSize = tArray.getDimension(15, -2);

					//	标题
					tilteColor = tArray.getColor(5, getResources().getColor(R.color.theme_font_black));

					tiltebg = tArray.getDrawable(3);

					tilteStr = tArray.getString(1);

					tilteIsvisible = tArray.getBoolean(4, true);

					tilteSize = tArray.getDimension(2, -2);

					rightImgbg = tArray.getDrawable(16);

					rightImgIsvisible = tArray.getBoolean(17, true);

					// Recycled before any value is applied, so every attribute has to be read into
					// a field above this line.
					tArray.recycle();

					//		赋值

					leftTv.setTextColor(leftTextColor);
					leftTv.setBackgroundDrawable(leftTextBg);
					leftTv.setText(leftTextStr);
					leftTv.setTextSize(leftTextSize);

					rightTv.setText(rightTextStr);
					rightTv.setBackgroundDrawable(rightTextbg);
					rightTv.setTextColor(rightTextColor);
					rightTv.setTextSize(rightTextSize);

					rightImg.setBackgroundDrawable(rightImgbg);

					Log.e("ViewBar", " tilteStr:" + tilteStr);
					tilte.setText(tilteStr);
					tilte.setTextColor(tilteColor);
					tilte.setBackgroundDrawable(tiltebg);
					tilte.setTextSize(tilteSize);

					if (rightImgIsvisible)
					{
						rightImg.setVisibility(View.VISIBLE);
					}
					else
					{
						rightImg.setVisibility(View.GONE);
					}

					if (rightTextIsvisible)
					{
						rightTv.setVisibility(View.VISIBLE);
					}
					else
					{
						rightTv.setVisibility(View.GONE);
					}
					// An empty right label hides the right text even when the visibility attribute
					// is true; with no text attribute, setText(null) leaves the label empty, so it
					// is hidden.
					if (rightTv.getText().toString().equals("") || rightTv.getText().toString() == null)
					{
						rightTv.setVisibility(View.GONE);
					}

					setBackgroundColor(getResources().getColor(R.color.theme_bg_white));

				}
				if (rightTextIsvisible)
				{
				}
				// The title stays visible unless the attribute is explicitly false, because the
				// default read above is true.
				if (!tilteIsvisible)
				{
					tilte.setVisibility(View.GONE);
				}
				// Height is 50dp converted to pixels; with density 2.0, dip2px gives 100.
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 50));
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				addView(view, params);

				view.findViewById(R.id.backRY).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// With no left listener the back area finishes the hosting screen, which
						// requires the context to be an Activity; any other context fails the cast
						// with ClassCastException.
						if (leftListener != null)
						{
							leftListener.leftClick();
						}
						else
						{
							((Activity) context).finish();
						}
					}
				});
				// Runs after the attribute-based visibility above, so the right icon starts hidden
				// in every case until setrightImgIsvisible(true) is called.
				rightImg.setVisibility(View.GONE);


				view.findViewById(R.id.rightRL).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						// A tap is passed on only while the right text or icon is visible and a
						// listener is set.
						if ((rightTv.getVisibility() == View.VISIBLE || rightImg.getVisibility() == View.VISIBLE)&& rightListener != null)
						{
							rightListener.rightClick();
						}
					}
				});

				//设置TouchListener
				view.findViewById(R.id.rightRL).setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Gives pressed feedback on the right label: black while down, then back
						// to the list text color on the first move, on release or on cancel.
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:
								rightTv.setTextColor(getResources().getColor(android.R.color.black));
								break;
							case MotionEvent.ACTION_MOVE:
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								rightTv.setTextColor(getResources().getColor(R.color.theme_font_listview_black));
								break;
						}
						// Returning false leaves the event unconsumed, so the click listener on
						// the same view still fires.
						return false;
					}
				});

			}
		}

	}




	public void setLiftText(int string)
	{
		leftTv.setText(string);
	}

	public void setrightText(int string)
	{
		rightTv.setText(string);
	}

	public void setrightImgIsvisible(boolean Isvisible)
	{
		if (Isvisible)
		{
			rightImg.setVisibility(View.VISIBLE);
		}
		else
		{
			rightImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the background of the inflated layout rather than the bar, which keeps its own white
	 * color behind it.
	 */
	public void setParentBg(int bg)
	{
		view.setBackgroundDrawable(getResources().getDrawable(bg));
	}

	public void reSetBackgroundColor(int color)
	{
		view.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * Sets the icon as a background resource and leaves visibility unchanged, so the icon stays
	 * hidden until setrightImgIsvisible(true) is called.
	 */
	public void setRightImg(int d)
	{
		rightImg.setBackgroundResource(d);
	}

	public ImageView getRightImg()
	{
		return rightImg;
	}

	public void setrightTextIsvisible(boolean Isvisible)
	{
		if (Isvisible)
		{
			rightTv.setVisibility(View.VISIBLE);
		}
		else
		{
			rightTv.setVisibility(View.GONE);
		}
	}

	public void setLeftIsvisible(boolean isvisible)
	{
		if (isvisible)
		{
			view.findViewById(R.id.backRY).setVisibility(View.VISIBLE);
		}
		else
		{
			view.findViewById(R.id.backRY).setVisibility(View.GONE);
		}
	}

	public void settilteText(String title)
	{
		tilte.setText(title);
	}

	public void settilteText(int title)
	{
		tilte.setText(getResources().getString(title));
		;
	}


	LeftListener leftListener;

	/**
	 * 左边按钮点击事件
	 */
	public interface LeftListener
	{
		/**
		 * 左边按钮点击事件
		 */
		public void leftClick();
	}

	public void setLeftClick(LeftListener l)
	{
		leftListener = l;
	}

	RightListener rightListener;

	/**
	 * 右边按钮点击事件
	 *
	 */
	public interface RightListener
	{

		/**
		 * 右边按钮点击事件
		 */
		public void rightClick();
	}

	public void setRightClick(RightListener l)
	{
		rightListener = l;
	}

	/**
	 * 设置左边按钮图片
	 *
	 *
	 * @param drawable 资源Id
	 */
	public void setLeftImg(int drawable)
	{
		view.findViewById(R.id.back).setBackground(getResources().getDrawable(drawable));
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; 50dp at density 1.5 gives 75.5
	 * and then 75.
	 */
	public int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
