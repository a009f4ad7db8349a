/*
 * Builds a scene screen: a three-page pager for manual, timing and link scene fragments under a
 * tab indicator, plus a hidden frame that holds a global scene fragment and is shown only through
 * setGlobalSceneViewVisible. onCreateView finds the parent fragment, then init adds the global
 * fragment, builds the page list and adapter, wires the indicator and runs a first reFreshView on
 * the parent's device list. reFreshView writes the chosen host into GlobalVariable, sets the
 * parent's title, and once per connected host schedules a fetch of macro and linkage lists 50 ms
 * later. With an empty list it clears host state and sends message 2 to each page's handler.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.gl.DevConnectState;
import com.gl.DevInfoExt;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SceneMainFrg extends Fragment {
	private View view;
	private View globalSceneView;
	private ViewCommonViewPager mViewPager;  //子界面的viewpager
	private TangleViewPagerIndicator indicator;
	private ArrayList<String> tabs = new ArrayList<String>();
	private ArrayList<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;  //mFragments是装的fragment
	private ClickSceneFrg clickSceneFrg;
	private NewClickSceneFrg newClickSceneFrg;
	private TimingSceneFrg timingSceneFrg;
	private LinkNewSceneFrg linkNewSceneFrg;
	private FragmentTransaction fragmentTransaction;
	private GlobalSceneFrg mAllSceneFrg;
	
	private NewSceneMainFragment sceneMainFragment;
	/**
	 * The parent fragment is held only in this field, not in the arguments. After a no-argument
	 * recreation onCreateView takes it from getParentFragment() before init() reads it.
	 */
	public static SceneMainFrg getInstance(NewSceneMainFragment context){
		SceneMainFrg frg = new SceneMainFrg();
		frg.sceneMainFragment = context;
		Bundle bundle = new Bundle();
		bundle.putString("key", "newKey");
		frg.setArguments(bundle);
		return frg;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// This must run before init, which passes sceneMainFragment to every page fragment and
		// reads its mDatas for the first refresh.
		if (sceneMainFragment == null) sceneMainFragment = (NewSceneMainFragment) getParentFragment();
		view = inflater.inflate(R.layout.new_aty_scene_main, null);
		globalSceneView = view.findViewById(R.id.frameLayout);
		// The transaction is opened here and committed in init; each onCreateView opens a fresh
		// one.
		fragmentTransaction = this.getChildFragmentManager().beginTransaction();
		init();
		
		return view;
	}

	private void init() {
		mAllSceneFrg = new GlobalSceneFrg();
		fragmentTransaction.addToBackStack("");
		// The global scene fragment goes into the frame, but the frame is hidden just below until
		// setGlobalSceneViewVisible(true) is called.
		fragmentTransaction.replace(R.id.frameLayout, mAllSceneFrg);
		fragmentTransaction.commitAllowingStateLoss();
		view.findViewById(R.id.frameLayout).setVisibility(View.GONE);
		
		mViewPager = (ViewCommonViewPager) view.findViewById(R.id.id_viewpager);
		indicator = (TangleViewPagerIndicator) view.findViewById(R.id.tangl_scence_indicator);
		
		tabs.clear();
		tabs.add(getString(R.string.text_manual_scene));
		tabs.add(getString(R.string.text_timing_scene));
		tabs.add(getString(R.string.text_link_scene));
		// initView must come before initViewPager, because the adapter's getCount and the first
		// setOffscreenPageLimit both read mFragments.
		initView();
		initViewPager();
		indicator.setTabItemTitles(tabs);
		indicator.postInvalidate();
		//设置保存indicator的前一个位置
		indicator.setSaveEnabled(true);
		// The pager starts on page 0; the first refresh after this sees the indicator and all
		// three pages already built.
		indicator.setViewPager(mViewPager, 0);
		//执行第一次刷新
		reFreshView(sceneMainFragment.mDatas);
		
	}
	
	private void initViewPager() {

		// 初始化Fragment并且设置适配器
		mAdapter = new FragmentPagerAdapter(this.getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position,
                    Object object) {
				super.destroyItem(container, position, object);
			}

		};

		mViewPager.setScanScroll(true);// 设置viewpager可滚动
		// 设置适配器
		mViewPager.setAdapter(mAdapter);

		// With three pages this gives a limit of 3, the same value set again at the end of this
		// method.
		mViewPager.setOffscreenPageLimit(mFragments.size());

		indicator
						.setOnPageChangeListener(new TangleViewPagerIndicator.PageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								// All three flags are cleared first so that only the flag for the
								// selected page ends up true; a position above 2 still stores
								// SceneFlg but leaves every flag false.
								GlobalVariable.CLICK_SCENE_BOOL_Flag = false;
								GlobalVariable.TIMING_SCENE_FLAG = false;
								GlobalVariable.LINK_SCENE_FLAG = false;
								GlobalVariable.SceneFlg = position;
								switch (position) {
						        case 0:
						        	GlobalVariable.CLICK_SCENE_BOOL_Flag = true;
									break;
						        case 1:
						        	GlobalVariable.TIMING_SCENE_FLAG = true;
									break;
						        case 2:
						        	GlobalVariable.LINK_SCENE_FLAG = true;
									break;
						        default:
						            break;
						
								}
							}

							@Override
							public void onPageScrolled(int position,
									float positionOffset, int positionOffsetPixels) {
							}

							@Override
							public void onPageScrollStateChanged(int state) {
							}
						});

		// 默认配置
		mViewPager.setCurrentItem(0);
		mViewPager.setOffscreenPageLimit(3);// 设置要预加载的页面个数的上限
	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initView() {
		mFragments = new ArrayList<Fragment>();

		// isNewCliclScene picks which click page is built; the same flag picks the page added
		// below and the handler messaged in reFreshView, so those must agree.
		if(isNewCliclScene){
			newClickSceneFrg = new NewClickSceneFrg(sceneMainFragment, mViewPager);
		}else{
			clickSceneFrg = new ClickSceneFrg(sceneMainFragment);
		}
		timingSceneFrg = new TimingSceneFrg(sceneMainFragment);
		linkNewSceneFrg = new LinkNewSceneFrg(sceneMainFragment);

		if(isNewCliclScene){
			mFragments.add(newClickSceneFrg);
		}else{
			mFragments.add(clickSceneFrg);
		}
		mFragments.add(timingSceneFrg);
		mFragments.add(linkNewSceneFrg);
	}
	/**
	 * Visibility is changed only when it differs from the requested state.
	 */
	protected void setGlobalSceneViewVisible(boolean isVisible) {
		if(isVisible){
			if(globalSceneView.getVisibility() == View.GONE){
				globalSceneView.setVisibility(View.VISIBLE);
			}
			
		}else{
			if(globalSceneView.getVisibility() == View.VISIBLE){
				globalSceneView.setVisibility(View.GONE);
			}
			
		}
		
	}
	protected void reFreshView(List<DevInfoExt> DevList) {
		
		// timingSceneFrg is set in initView, so this skips any call made before the pages exist.
		// DevList must not be null.
		if(timingSceneFrg != null){
			//如果设备数量大于0,设置当前主机等等
			if (DevList.size() > 0) {
				//如果是首次加载，则默认第一个，否则沿用之前选中的序号
				if (GlobalVariable.selectedDevIndex == -1) {
					// An index of -1 means nothing was chosen yet, so the first host is taken.
					GlobalVariable.selectedDevIndex = 0;
				} else {
					//之前选中的序号超出现在的列表大小时，默认取最后一个
					if(GlobalVariable.selectedDevIndex >= DevList.size()){
						// A stale index is clamped: an index of 4 with a three-device list becomes
						// 2.
						GlobalVariable.selectedDevIndex = DevList.size() - 1;
					}
				}
				GlobalVariable.currentSceneHost = DevList.get(GlobalVariable.selectedDevIndex).devInfo;
				// 设置link应用场景
				GlobalVariable.mLinkSceneData.mDeviceId = GlobalVariable.currentSceneHost
						.getDevId();
				sceneMainFragment.title.setText(GlobalVariable.context.getResources().getString(R.string.scene)+ "-"
						+ GlobalVariable.currentSceneHost.getDevName());
				// hasGet allows one scheduled fetch; a host still in DEV_CONNECT_NOT_YET schedules
				// nothing, so a later refresh after it connects triggers the fetch.
				if(!hasGet && (GlobalVariable.currentSceneHost.getDevLinkState() != DevConnectState.DEV_CONNECT_NOT_YET)) {
					hasGet = true;
					handler.postDelayed(getSceneDataRunnable, 50);
				}
				
			} else {
				GlobalVariable.currentSceneHost = null;
				// 设置link应用场景
				GlobalVariable.mLinkSceneData.mDeviceId = 0;
				// With no devices the title shows the scene label alone, with no host name.
				sceneMainFragment.title.setText(GlobalVariable.context.getResources().getString(R.string.scene));
				if(isNewCliclScene){
					newClickSceneFrg.handler.sendEmptyMessage(2);
				}else{
					clickSceneFrg.handler.sendEmptyMessage(2);
				}
				timingSceneFrg.handler.sendEmptyMessage(2);
				linkNewSceneFrg.handler.sendEmptyMessage(2);
				// Resetting to -1 makes the next non-empty list start again at its first device.
				GlobalVariable.selectedDevIndex = -1;
			}
			
			
		}
		
	}
	private boolean hasGet = false;
	private Handler handler = new Handler();
	private boolean isNewCliclScene = true;
	private boolean isOpenNewLink = true;
	 Runnable getSceneDataRunnable = new Runnable() {  
      
        @Override  
        public void run() {  
			if (GlobalVariable.currentSceneHost == null) {
				// Clearing hasGet here lets a later refresh schedule the fetch again once a host
				// exists.
				hasGet = false;
				return;
			}
			GlobalVariable.mMacroHandle
					.macroListGet(GlobalVariable.currentSceneHost
							.getDevId());
			GlobalVariable.mMacroHandle
					.macroGetLinkageList(GlobalVariable.currentSceneHost
							.getDevId());
			// The newer linkage list is requested only while isOpenNewLink is true.
			if(isOpenNewLink){
				GlobalVariable.mMacroHandle
				.macroNewLinkageGet(GlobalVariable.currentSceneHost
						.getDevId());
			}
        }  
    };  
	/**
	 * The guide is shown only when the GoInSceneFirst setting is missing or true and the given
	 * layout is visible, after a 50 ms delay. It acts only when clickSceneFrg was built, that is
	 * when isNewCliclScene was false.
	 */
	public void showAddSceneToGuide(final RelativeLayout rlisOpen) {
	    if(GlobalVariable.settings.getBoolean("GoInSceneFirst", true) &&
	            rlisOpen.getVisibility()==View.VISIBLE){
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                if(clickSceneFrg!=null){
	                    clickSceneFrg.showSceneGuide();
	                    
	                }
	            }
	        }, 50);
	    }
	}

}
