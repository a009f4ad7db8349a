/*
 * First page of a match flow: shows a grid of three device-type icons and, on a tap, stores the
 * chosen type on the host activity, moves its pager to page 1 and starts matching there. The host
 * must be an AddCideAirByMatchAty, since onCreateView casts getActivity() to it and the tap
 * handler writes devType and reads mViewPager from it.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylarex.thinkernewview.Activity.AddCideAirByMatchAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备类型选择界面
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class MatchCodeTypeChoose extends Fragment {
	private CodeAirIntelligentMatchFrg codeAirIntelligentMatchFrg;
	private View view;
	private ViewBar topBar;

	private RemoteAdapter remoteChoose;

	private GridView mGridView;
	private List<Integer> mIconList;
	private AddCideAirByMatchAty context;

	/**
	 * With this constructor codeAirIntelligentMatchFrg starts null, and a grid tap looks it up
	 * in the fragment manager before calling startMatch.
	 */
	public MatchCodeTypeChoose() {

	}

	public MatchCodeTypeChoose(CodeAirIntelligentMatchFrg codeAirIntelligentMatchFrg) {
		this.codeAirIntelligentMatchFrg = codeAirIntelligentMatchFrg;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = (AddCideAirByMatchAty) getActivity();
		view = inflater.inflate(R.layout.gridview_choose, null);

		mGridView = (GridView) view.findViewById(R.id.gridview);
		topBar = (ViewBar) view.findViewById(R.id.topbar);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(linearParams);
		initView();

		return view;
	}

	protected void initView() {
		topBar.settilteText(R.string.text_add);
		view.findViewById(R.id.tv1).setVisibility(View.GONE);
		view.findViewById(R.id.tv2).setVisibility(View.GONE);

		// The list must be filled before RemoteAdapter is built, since its constructor passes
		// mIconList to the base adapter; the order of the three icons fixes which devType each
		// cell stands for.
		mIconList = new ArrayList<Integer>();
		mIconList.add(R.drawable.icon_airconditioning_selector);
		mIconList.add(R.drawable.icon_televition_selector);
		mIconList.add(R.drawable.icon_stb_selector);
		remoteChoose = new RemoteAdapter(getActivity());
		mGridView.setAdapter(remoteChoose);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// devType is one-based: the first cell gives 1 and the third gives 3.
				context.devType = position+1;
				// The pager switches before startMatch runs, so matching begins with page 1
				// already shown.
				context.mViewPager.setCurrentItem(1);
				if (codeAirIntelligentMatchFrg == null) {
					codeAirIntelligentMatchFrg = findMatchFrg();
				}
				if (codeAirIntelligentMatchFrg != null) {
					codeAirIntelligentMatchFrg.startMatch();
				}
			}
		});

	}

	/**
	 * Returns the first CodeAirIntelligentMatchFrg among the fragments the manager holds, or null
	 * when there is no manager, no fragment list, or no such fragment.
	 */
	private CodeAirIntelligentMatchFrg findMatchFrg() {
		List<Fragment> frgs = getFragmentManager() == null ? null : getFragmentManager().getFragments();
		if (frgs != null) {
			for (Fragment f : frgs) {
				if (f instanceof CodeAirIntelligentMatchFrg) {
					return (CodeAirIntelligentMatchFrg) f;
				}
			}
		}
		return null;
	}

	private class RemoteAdapter extends CommonAdapter<Integer> {

		public RemoteAdapter(Context context) {
			super(context, mIconList, R.layout.gridview_choose_item);
		}

		@Override
		public void convert(ViewHolder helper, Integer item, int position) {
			helper.setImageBitmap(R.id.icon, item);
			// Names are looked up by position in mRemoteNameArray, so that array needs an entry
			// for each of the three icons.
			helper.setText(R.id.name, GlobalVariable.mRemoteNameArray[position]);
		}
	}
}
