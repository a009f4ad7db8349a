/*
 * Builds a pinyin-sorted brand page. onCreateView wires the side index bar, list clicks, filter
 * box and back button, but the list stays empty until the host calls loadData with a device type.
 * loadData reads the brands from the code library, turns each into a SortModel with a shown name
 * and an index letter, sorts them and installs a new SortAdapter. filterData then narrows
 * SourceDateList into that adapter as the user types.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.AddCideAirByOwnAty;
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
import com.gl.LanguageType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Page 2 of AddCideAirByOwnAty, the brand list of SortListViewFrg for the host's built-in code
 * library: brands of the type chosen on page 1 (devType 1 air conditioner, 2 TV, 3 set-top box),
 * sorted and indexed by pinyin initial, with a filter box. A brand goes to the code test page (3)
 * through CodeAirBrandsTestFragment.chooseType; back returns to page 1.
 */
@SuppressLint("ValidFragment")
public class CodeAirBrandsListFrg extends Fragment {

	private ListView sortListView;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * The full sorted list; filterData always searches this, not the filtered list on screen, so
	 * clearing the box brings every brand back.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private IRLibDBManager manager;
	private CodeAirBrandsTestFragment brandsTestFragment;
	private View view;

	/**
	 * Item clicks hand the chosen brand to this test fragment, so a page whose brands are clicked
	 * must be built with this constructor.
	 */
	public CodeAirBrandsListFrg(CodeAirBrandsTestFragment brandsTestFragment) {
		this.brandsTestFragment = brandsTestFragment;
	}

	public CodeAirBrandsListFrg() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from the XML are not applied.
		view = inflater.inflate(R.layout.listview_brand, null);
		manager = new IRLibDBManager(getActivity());
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) view.findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// adapter is null until loadData runs, so touching the bar earlier does nothing;
				// -1 means no brand starts with that letter.
				if (adapter != null) {
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Reads from the adapter, not SourceDateList, so the position matches the filtered
				// list that is on screen.
				SortModel sortModel = (SortModel) adapter.getItem(position);
				brandsTestFragment.chooseType(sortModel);
				((AddCideAirByOwnAty) getActivity()).mViewPager.setCurrentItem(3);
			}
		});

		ClearEditText clearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		clearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ViewBar topbar = (ViewBar) view.findViewById(R.id.brand_topbar);
		topbar.setrightTextIsvisible(false);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				((AddCideAirByOwnAty) getActivity()).mViewPager.setCurrentItem(1);
			}
		});
		return view;
	}

	/**
	 * Fills the list with the brands of devType (1 air conditioner, 2 TV, 3 set-top box, the
	 * brand table numbers). onCreateView must have run.
	 */
	public void loadData(int devType) {
		// Each call replaces both the list and the adapter, so picking another type on page 1
		// rebuilds the page rather than adding to it.
		List<IRLibBrandData> brands = manager.getAllBrand(devType);
		SourceDateList = filledData(brands);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(getActivity(), SourceDateList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * The shown name follows the app language; the index letter comes from the pinyin of the
	 * Chinese brand name, "#" when that is not a letter.
	 */
	private List<SortModel> filledData(List<IRLibBrandData> data) {
		List<SortModel> sortList = new ArrayList<SortModel>();
		for (IRLibBrandData brand : data) {
			SortModel sortModel = new SortModel();
			if (GlobalVariable.languageType == LanguageType.SIMPLIFIED_CHINESE
					|| GlobalVariable.languageType == LanguageType.TRADITIONAL_CHINESE) {
				sortModel.setName(brand.brandName);
			} else {
				sortModel.setName(brand.brandEName);
			}
			sortModel.setModeList(brand.modeList);
			// Uses the pinyin of the Chinese name even when the English name is shown, so both
			// languages share the same index letters; e.g. pinyin "abc" gives "A", while a name
			// whose pinyin starts with a digit gets "#".
			String sortString = characterParser.getSelling(brand.brandName).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString);
			} else {
				sortModel.setSortLetters("#");
			}
			sortList.add(sortModel);
		}
		return sortList;
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// An empty box shows everything again; otherwise a brand stays if its shown name contains
		// the text or its pinyin starts with it, both case-sensitive.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Typing before loadData has built an adapter changes nothing on screen.
		if (adapter != null) {
			// With an empty box filterDateList is SourceDateList itself, which is sorted again in
			// place.
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This page-start call and the page-end call in onPause report the time spent on this page
		// to the analytics service under this name.
		MobclickAgent.onPageStart("CodeAirBrandsListFrg");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CodeAirBrandsListFrg");
	}
}
