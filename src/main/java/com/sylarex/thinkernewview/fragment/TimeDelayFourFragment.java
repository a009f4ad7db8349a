package com.sylarex.thinkernewview.fragment;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.PlugNoteName;

/**
 * Delay tab of PlugSettingMainActivity for a four-outlet socket: TimeDelayOneFragment with one row
 * per outlet, titled by the outlet's note name, or by its letter when it has none.
 */
public class TimeDelayFourFragment extends TimeDelayOneFragment {

    private int[] socketNames = {R.string.text_soket_a, R.string.text_soket_b, R.string.text_soket_c,
            R.string.text_soket_d};

    @Override
    protected int getRowCount() {
        return 4;
    }

    @Override
    protected String getRowName(int num) {
        PlugNoteName noteName = GlobalVariable.mPlugHandle.plugGetNoteNameById(GlobalVariable.mDeviceHost.mDevId);
        String name = "";
        if (noteName != null) {
            switch (num) {
                case 1:
                    name = noteName.getOneName();
                    break;
                case 2:
                    name = noteName.getTwoName();
                    break;
                case 3:
                    name = noteName.getThreeName();
                    break;
                default:
                    name = noteName.getFourName();
                    break;
            }
        }
        if (name == null || name.equals("")) {
            name = getString(socketNames[num - 1]);
        }
        return name;
    }
}
