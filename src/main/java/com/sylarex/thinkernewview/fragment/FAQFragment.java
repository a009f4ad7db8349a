/*
 * Puts the FAQ string resource into the text view of the shared help_text_frg layout and returns
 * that view as the page.
 */
package com.sylarex.thinkernewview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * Page 0 of MoreHelpAty: common questions and their answers.
 */
public class FAQFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout_ attributes on the root of help_text_frg
		// are not applied from container. The fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.help_text_frg, null);
		((TextView) view.findViewById(R.id.tv_help)).setText(R.string.text_help_faq);
		return view;
	}
}
