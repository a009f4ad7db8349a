/*
 * Shows step-by-step overlays that highlight a target view with a cut-out drawable and a hint
 * view, built through the GuideView or GuideView2 builders. Each method builds one overlay, stores
 * it in a static field and in baseView, then shows it. Its click listener hides the overlay and,
 * in chained guides, starts the next step with views passed in up front. The chains are roomGuide,
 * roomPameraGuide, roomscrollGuide; scenehostChooseGuide then sceneListSortGuide; slaveManageGuide
 * then hostattributeGuide; showRemoteBtnEditGuide then showRemoteBtnReSortlGuide. baseView always
 * holds the last overlay shown, and guideDismiss hides it.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.view.BaseGuigeView;
import com.sylarex.thinkernewview.view.GuideView;
import com.sylarex.thinkernewview.view.GuideView2;

public class GuideViewUtils {
	/**
	 * Shared by every GuideView step; the click listeners call hide() on whatever this field holds
	 * at click time, not on the instance they were built with.
	 */
	public static GuideView guideView;
	/**
	 * Set by every method just before show(), so guideDismiss can reach the most recent overlay of
	 * either kind; it is never cleared.
	 */
	public static BaseGuigeView baseView;
	/**
	 * Plays the same role as guideView for the GuideView2 steps.
	 */
	public static GuideView2 guideView2;

	/**
	 * First of a three-step chain, with view2 and view3 held by the listener for the later steps.
	 * Unlike the scene, security and slave guides, it does not call guideDismiss first, so an
	 * overlay already on screen is not hidden.
	 */
	public static void roomGuide(final Context context, View view, final View view2, final View view3) {

		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_quick_manager_room);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.slither) // 自定义透明区域的形状，
									.setHintViewDirection(43)// hintview 显示的方向
									.setTransparentOvalPadding(20)//设置透明区域的padding
									.setHintViewSpace(10)// 设置 指导 hintview 离目标 targetview 的距离
									.setType(3)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Hides through the static field, then starts the next
											// step; the listener can use view2 and view3 because
											// they are captured as finals.
											guideView.hide();
											roomPameraGuide(context, view2, view3);
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}
	/**
	 * Second room step: the hint is the inflated layer_frends layout with its image and text
	 * replaced, and a click hides it and moves on with view1 as the scroll target.
	 */
	public static void roomPameraGuide(final Context context, final View view,final View view1) {
		View view2 = View.inflate(context, R.layout.layer_frends, null);
		ImageView img_guide = (ImageView) view2.findViewById(R.id.img_guide);
		img_guide.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.equ_situation1));
		TextView txt_guide = (TextView) view2.findViewById(R.id.guide_text);
		txt_guide.setText(R.string.text_more_param_guide);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(view2)// 设置提示内容 view
									.setOvalViwe(R.drawable.equ_situation) // 自定义透明区域的形状，
									.setHintViewDirection(42)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(-20)// 设置 指导 hintview 离目标 targetview 的距离
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
											roomscrollGuide(context, view1);
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}
	/**
	 * Last step of the room chain; its click only hides the overlay.
	 */
	public static void roomscrollGuide(final Context context, final View view) {

		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_room_change_guide);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.right_left_slither) // 自定义透明区域的形状，
									.setHintViewDirection(43)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(5)// 设置 指导 hintview 离目标 targetview 的距离
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}
	/**
	 * Hides any overlay still showing, then highlights the target. The sort step follows only when
	 * view1 is non-null, so passing null ends the chain after this step.
	 */
	public static void scenehostChooseGuide(final Context context, View view,final View view1) {
		guideDismiss();
		View view2 = View.inflate(context, R.layout.add_host_scene_guide_lay, null);
		ImageView img_guide = (ImageView) view2.findViewById(R.id.img_guide);
		img_guide.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.which_thinker1));
		TextView txt_guide = (TextView) view2.findViewById(R.id.guide_text);
		txt_guide.setText(R.string.text_add_host_scene_guide);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(view2)// 设置提示内容 view
									.setOvalViwe(R.drawable.which_thinker) // 自定义透明区域的形状，
									.setHintViewDirection(22)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(0)// 设置 指导 hintview 离目标 targetview 的距离
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
											if (null != view1) {
												sceneListSortGuide(context, view1);
											}
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}

	/**
	 * Single-step guide with a plain white text hint. It can also run as the step after
	 * scenehostChooseGuide, and its guideDismiss call first hides whatever overlay baseView last
	 * held.
	 */
	public static void sceneListSortGuide(final Context context, View view) {
		guideDismiss();
		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_scene_sort_guide);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.slither_changsort) // 自定义透明区域的形状，
									.setHintViewDirection(44)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(0)// 设置 指导 hintview 离目标 targetview 的距离
									.setType(1)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}
	/**
	 * Reuses the security_link_guide layout and swaps in its own image and text;
	 * hostattributeGuide fills the same layout with other content.
	 */
	public static void addSceneGuide(final Context context, View view) {
		guideDismiss();
		View view2 = View.inflate(context, R.layout.security_link_guide, null);
		ImageView img_guide = (ImageView) view2.findViewById(R.id.img_guide);
		img_guide.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_securityornot1));
		TextView txt_guide = (TextView) view2.findViewById(R.id.guide_text);
		txt_guide.setText(R.string.text_security_link_guide);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(view2)// 设置提示内容 view
									.setOvalViwe(R.drawable.set_securityornot) // 自定义透明区域的形状，
									.setHintViewDirection(41)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(25)// 设置 指导 hintview 离目标 targetview 的距离
									.setHintViewMarginLeft(30)// hintview 离屏幕边缘的差距
									.setType(0)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}

	/**
	 * 安防 - 编辑时间功能的指导
	 * 
	 * @param context
	 * @param view
	 */
	public static void securityTimeEditGuide(final Context context, View view) {
		guideDismiss();
		// The inflated layout is used as is; unlike the other layout-based hints, no image or text
		// is set on it.
		View view2 = View.inflate(context, R.layout.security_time_edit_guide, null);

		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(view2)// 设置提示内容 view
									.setOvalViwe(R.drawable.edit_time) // 自定义透明区域的形状，
									.setHintViewDirection(32)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(30)// 设置 指导 hintview 离目标 targetview 的距离
									.setHintViewMarginRight(-25)// hintview 离屏幕边缘的差距
									.setType(0)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}
	/**
	 * First of two steps: a click hides this overlay and runs hostattributeGuide on view1, which
	 * is passed on without the null check that scenehostChooseGuide makes.
	 */
	public static void slaveManageGuide(final Context context, View view,final View view1) {
		guideDismiss();
		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_slave_manager_guide);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.dianji) // 自定义透明区域的形状，
									.setHintViewDirection(43)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(5)// 设置 指导 hintview 离目标 targetview 的距离
									.setType(3)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
											hostattributeGuide(context, view1);
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}
	/**
	 * Runs after slaveManageGuide or on its own, and starts by hiding the overlay last stored in
	 * baseView.
	 */
	public static void hostattributeGuide(final Context context, View view) {
		guideDismiss();
		View view2 = View.inflate(context, R.layout.security_link_guide, null);
		ImageView img_guide = (ImageView) view2.findViewById(R.id.img_guide);
		img_guide.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edit_time2));
		TextView txt_guide = (TextView) view2.findViewById(R.id.guide_text);
		txt_guide.setText(R.string.text_host_attribute_guide);
		guideView = new GuideView.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(view2)// 设置提示内容 view
									.setOvalViwe(R.drawable.edit_time2_c) // 自定义透明区域的形状，
									.setHintViewDirection(42)// hintview 显示的方向
									.setTransparentOvalPadding(0)//设置透明区域的padding
									.setHintViewSpace(35)// 设置 指导 hintview 离目标 targetview 的距离
									.setHintViewMarginRight(-35)// hintview 离屏幕边缘的差距
									.setType(0)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView.hide();
										}
									}).create();

		baseView = guideView;
		guideView.show();
	}

	/**
	 * Uses GuideView2, which is given only a target, hint, cut-out drawable, type and listener.
	 * needShowSortGuide decides whether a click chains to the resort guide on the same view.
	 */
	public static void showRemoteBtnEditGuide(final Context context, final View view,final boolean needShowSortGuide) {

		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_long_click_to_edit);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);

		guideView2 = new GuideView2.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.room_longpress_icon) // 自定义透明区域的形状，
									.setType(1)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView2.hide();
											if (needShowSortGuide) {
												showRemoteBtnReSortlGuide(context, view);
											}
										}
									}).create();

		baseView = guideView2;
		guideView2.show();
	}
	/**
	 * Single-step GuideView2 hint whose click only hides it.
	 */
	public static void showRemoteBtnEditCancelGuide(final Context context, View view) {

		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_click_bank_to_cancel);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);

		guideView2 = new GuideView2.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.room_pressanywhere_icon) // 自定义透明区域的形状，
									.setType(2)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView2.hide();
										}
									}).create();

		baseView = guideView2;
		guideView2.show();
	}
	/**
	 * Reached from showRemoteBtnEditGuide when needShowSortGuide is true, or called directly;
	 * there it highlights the same view as the edit guide.
	 */
	public static void showRemoteBtnReSortlGuide(final Context context, View view) {

		TextView hintView = new TextView(context);
		hintView.setText(R.string.text_long_click_to_sort);
		hintView.setTextSize(16);
		hintView.setTextColor(Color.WHITE);
		guideView2 = new GuideView2.Builder(context)
									.setTargetView(view) // 目标 view，
									.setHintView(hintView)// 设置提示内容 view
									.setOvalViwe(R.drawable.room_slither_changsor) // 自定义透明区域的形状，
									.setType(3)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											guideView2.hide();
										}
									}).create();

		baseView = guideView2;
		guideView2.show();
	}
	/**
	 * Hides only the overlay last stored in baseView, since earlier ones are not tracked; before
	 * any guide has been shown it does nothing.
	 */
	public static void guideDismiss() {
		if (baseView != null) {
			baseView.hide();
		}
	}
}
