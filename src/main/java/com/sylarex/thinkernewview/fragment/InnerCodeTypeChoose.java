/*
 * Sets the host activity's device type from a tapped grid cell, asks the brands list to load that
 * type, and moves the pager to page 2. The back arrow returns to page 0 when the activity already
 * lists controlled slaves, and otherwise closes it. Hardware keys go to a shared listener from
 * GlobalVariable.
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

import com.sylarex.thinkernewview.Activity.AddCideAirByOwnAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of three remote types. The chosen type is handed to brandsListFrg, which is taken from the
 * constructor or, after recreation, looked up in the fragment manager.
 */
@SuppressLint("ValidFragment")
public class InnerCodeTypeChoose extends Fragment
{
	private View view;
	private GridView mGridView;
	private List<Integer> mIconList;
	private RemoteAdapter remoteChoose;
	private ViewBar topBar;
	private AddCideAirByOwnAty context;
	private CodeAirBrandsListFrg brandsListFrg;

	/**
	 * Leaves brandsListFrg null; the click handler resolves it lazily.
	 */
	public InnerCodeTypeChoose(){}
	public InnerCodeTypeChoose(CodeAirBrandsListFrg brandsListFrg)
	{
		this.brandsListFrg = brandsListFrg;
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The host must be AddCideAirByOwnAty, since the top bar and grid handlers use its pager,
		// slave list and devType.
		context=(AddCideAirByOwnAty)getActivity();
		view = inflater.inflate(R.layout.gridview_choose, null);
		mGridView = (GridView)view.findViewById(R.id.gridview);
		topBar=(ViewBar)view.findViewById(R.id.topbar);
		// Gives the grid full width and content height.
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(linearParams);
		initView();
		return view;
	}
	protected void initView()
	{
		topBar.settilteText(R.string.text_add);
		topBar.setLeftClick(new ViewBar.LeftListener()
		{
			@Override
			public void leftClick()
			{
				if(context.ctrSlaveList.size()>0)
				{
					context.mViewPager.setCurrentItem(0);
				}
				else
				{
					context.finish();
				}
			}
		});
		view.findViewById(R.id.tv1).setVisibility(View.GONE);
		view.findViewById(R.id.tv2).setVisibility(View.GONE);
		mIconList = new ArrayList<Integer>();
		mIconList.add(R.drawable.icon_airconditioning_selector);
		mIconList.add(R.drawable.icon_televition_selector);
		mIconList.add(R.drawable.icon_stb_selector);
		
		remoteChoose = new RemoteAdapter(getActivity());
		mGridView.setAdapter(remoteChoose);
	
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions 0 to 2 become types 1 to 3; e.g. the set-top-box cell at position 2
				// sets devType 3.
				context.devType=position+1;
				if(brandsListFrg==null)
				{
					brandsListFrg=findBrandsList();
				}
				if(brandsListFrg!=null)
				{
					brandsListFrg.loadData(context.devType);
				}
				// The page changes even if no brands fragment was found, in which case nothing was
				// loaded.
				context.mViewPager.setCurrentItem(2);
			}
		});
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(GlobalVariable.backlistener);
	}

	private CodeAirBrandsListFrg findBrandsList()
	{
		// Returns null when no fragment manager or fragment list is available.
		if(getFragmentManager()==null || getFragmentManager().getFragments()==null)
		{
			return null;
		}
		// Returns the first CodeAirBrandsListFrg in the manager's list.
		for(Fragment f : getFragmentManager().getFragments())
		{
			if(f instanceof CodeAirBrandsListFrg)
			{
				return (CodeAirBrandsListFrg)f;
			}
		}
		return null;
	}

	private class RemoteAdapter extends CommonAdapter<Integer>
	{
		public RemoteAdapter(Context context)
		{
			super(context, mIconList, R.layout.gridview_choose_item);
		}
		@Override
		public void convert(ViewHolder helper, Integer item, int position)
		{
			helper.setImageBitmap(R.id.icon, item);
			// Names come from mRemoteNameArray by position, so its order must match the icon order
			// above.
			helper.setText(R.id.name, GlobalVariable.mRemoteNameArray[position] );
		}
	}
}
