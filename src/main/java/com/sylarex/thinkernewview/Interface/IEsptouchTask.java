package com.sylarex.thinkernewview.Interface;

import java.util.List;

/**
 * One smartconfig run: sends the Wi-Fi credentials and collects the devices that answer.
 */
public interface IEsptouchTask {

    /**
     * Blocks until expectTaskResultCount devices have answered (0 waits the whole time) or the run
     * times out. The list is never empty: without any answer it holds one failed result.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
