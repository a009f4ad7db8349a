/*
 * Lists the IR-library brands for one remote category, sorted by the first letter of each brand's
 * pinyin, with a letter side bar for jumping and a search box for filtering. loadData fills the
 * list and uses the database manager and ListView that onCreateView creates, so it has to run
 * after the view exists. Tapping a brand either creates a room button at once and closes the
 * activity (category 3) or moves the shared pager on and hands the brand to the TestCodeFragment.
 * The top bar's right button instead adds an empty custom remote to the current room and closes
 * the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibBrandData;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.sortlist.CharacterParser;
import com.sylarex.thinkernewview.sortlist.ClearEditText;
import com.sylarex.thinkernewview.sortlist.PinyinComparator;
import com.sylarex.thinkernewview.sortlist.SideBar;
import com.sylarex.thinkernewview.sortlist.SortAdapter;
import com.sylarex.thinkernewview.sortlist.SortModel;
import com.sylarex.thinkernewview.util.FormatsTableData;
import com.sylarex.thinkernewview.util.ModelTableData;
import com.sylarex.thinkernewview.util.RoomButtonUtils;
import com.gl.LanguageType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({ "ValidFragment", "Instantiatable" })
public class SortListViewFrg extends Fragment {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	// Category set by the last loadData call; it selects both the brand query and what a list tap
	// does, with category 3 handled apart from the rest.
	private int REMOTE_TYPE = 0;
	
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音{首字母}来排列ListView里面的数据的类 */
	private PinyinComparator pinyinComparator;
	/** ListView数据 */
	private List<SortModel> SourceDateList;
	/** 品牌信息数据 */
	private List<IRLibBrandData> brands;
	/** 品牌信息数据库操作信息 */
	private IRLibDBManager manager;
	/** 获取的topBar */
	private ViewBar topbar;
	/** TestCodeFragment(码库下载) */
	private TestCodeFragment testCodeFragment;

	// Takes the fragment that item taps hand brands to; this non-default constructor is why the
	// ValidFragment lint check is suppressed.
	public SortListViewFrg(TestCodeFragment testCodeFragment) {

		this.testCodeFragment = testCodeFragment;

	}

	View view;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.listview_brand, null);

		manager = new IRLibDBManager(getActivity());

		initViews();

		// Resets the shared page marker to 0 whenever this view is built; item taps later set it
		// to 4.
		GlobalVariable.PAGER = 0;
		
		// The view must be focusable in touch mode to receive key events, so the shared back-key
		// listener can act on it.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(GlobalVariable.backlistener);
		return view;
	}

	/**
	 * 初始化设置
	 */
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no brand has that letter, and the list then
				// stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SortModel sortModelElement = ((SortModel) adapter
						.getItem(position));

				// Category 3 uses only the first entry of the brand's comma-separated mode list
				// (for "A1,B2" just "A1"), looks up its format id and then its format string with
				// table key 7, creates the room button and ends the activity with result 1.
				if (REMOTE_TYPE == 3) {
					String[] modes=sortModelElement.getModeList().split(",");
					ModelTableData currentModelTableData = manager
							.getFormatId(modes[0], 7);
					int formatId = currentModelTableData.m_format_id;
					FormatsTableData currentFormatsTableData = manager
							.getFormatString(formatId, 7);
					RoomButtonUtils.addRoomCodeButton(getActivity(),
							3, sortModelElement.getName(),
							currentFormatsTableData.format_string,
							currentFormatsTableData.crv3,
							currentModelTableData);
					getActivity().setResult(1);
					getActivity().finish();
				} else {
					// Other categories switch the shared pager to page 5, set PAGER to 4 and let
					// the TestCodeFragment continue with the chosen category and brand.
					GlobalVariable.mRemoteViewPager.setCurrentItem(5);
					GlobalVariable.PAGER = 4;

					testCodeFragment.chooseType(REMOTE_TYPE, sortModelElement);
				}
			}
		});

		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		topbar = (ViewBar) view.findViewById(R.id.brand_topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				// The back arrow returns the shared pager to page 1.
				GlobalVariable.mRemoteViewPager.setCurrentItem(1);
			}
		});
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				addStudyRemote();
			}
		});
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<IRLibBrandData> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			String name =  date.get(i).brandName;
			String ename = date.get(i).brandEName;
			String modes = date.get(i).modeList;
			// The shown name follows the app language (Chinese name for simplified or traditional
			// Chinese, English name otherwise), but the sort letter below always comes from the
			// Chinese name's pinyin, so ordering does not change with the language.
			if (GlobalVariable.languageType == LanguageType.SIMPLIFIED_CHINESE ||
					GlobalVariable.languageType == LanguageType.TRADITIONAL_CHINESE)
				sortModel.setName(name);
			 else sortModel	.setName(ename);
			sortModel.setModeList(modes);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(name);
			// Only the first pinyin character decides the group: pinyin "haier" gives "H", while a
			// name whose converted form does not begin with A–Z falls into "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses the full source list object itself, so the sort below
			// reorders SourceDateList in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();

				
				Log.e("SortListViewFrg", " Selling:" + characterParser.getSelling(name));
		
				  // A brand matches when its shown name contains the text anywhere or its pinyin
				  // begins with it.
				  if (name.indexOf(filterStr.toString()) != -1 ||
				   characterParser.getSelling(name)
				  .startsWith(filterStr.toString())) {
				   filterDateList.add(sortModel); }
			}
		}

		// 根据a-z进行排序
		if (filterDateList != null && adapter != null) {
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param remoteTypeTv
	 */
	public void loadData(int remoteTypeTv) {
		REMOTE_TYPE = remoteTypeTv;
		// Each category maps to the key passed to getAllBrand: 0→1, 1→2, 2→3, 3→7; any other value
		// keeps the brands from the previous call.
		switch (REMOTE_TYPE) {
		case 0:
			brands = manager.getAllBrand(1);
			break;
		case 1:
			brands = manager.getAllBrand(2);
			break;
		case 2:
			brands = manager.getAllBrand(3);
			break;
		case 3:
			brands = manager.getAllBrand(7);
			break;
		default:
			break;
		}
		Log.e("SortListViewFrg", " size:" + brands.size());
		SourceDateList = filledData(brands);

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);

		// 数据的适配器
		adapter = new SortAdapter(getActivity(), SourceDateList);

		sortListView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SortListViewFrg"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SortListViewFrg");
	}

	
	/**
	 * 添加一个自定义遥控器
	 */
	private void addStudyRemote() {
		byte roomButtonSubtype = 0;
		byte page = 3;
		// Subtype and page count follow GlobalVariable.remoteType, not REMOTE_TYPE: air
		// conditioners and IPTV get 1 page, TV and set-top box keep 3, and an unmatched type keeps
		// subtype 0 and 3 pages.
		switch (GlobalVariable.remoteType) {
		case 0:
			roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_AIR.ordinal();
			page = 1;// 空调只占1个page
			break;
		case 1:
			roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_TV.ordinal();
			break;
		case 2:
			roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_STB.ordinal();
			break;
		case 3:
			roomButtonSubtype = (byte) RcSubtype.RC_SUBTYPE_IPTV.ordinal();
			page = 1;
			break;
		default:
			break;
		}

		// The room's button list is reloaded first so the new order is computed from current data.
		GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
				.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo
						.getRoomId());
		byte order = 0;
		// The new button goes after the last one in the list: last order 4 gives 5, an empty room
		// gives 0; the byte cast wraps past 127.
		if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
			RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
					.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
							.size() - 1);
			order = (byte) (btnInfo.getRoomButtonOrder() + 1);
		}

		// The custom remote is created with no learned code: 16 zero bytes, the CARRIER_38
		// carrier, and a name taken from mRemoteNameArray at remoteType.
		RoomButtonInfo roomButton = new RoomButtonInfo(
				0,
				order,
				RoomButtonTypeDefine.CUSTOM_RC,
				roomButtonSubtype,
				GlobalVariable.mRemoteNameArray[GlobalVariable.remoteType],
				false, "", false, (byte) 0, (byte) 0, new byte[16], page,
				RcIrCarrier.CARRIER_38, false, new RcCodeInfo("null", 0, 0,
						"null"));
		GlobalVariable.mRoomsHandle.addRoomButton(
				GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
				roomButton);
		// Ends with result 1, the same result the category-3 tap path returns.
		getActivity().setResult(1);
		getActivity().finish();
	}
}
