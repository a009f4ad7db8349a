package com.sylarex.thinkernewview.fragment;

/**
 * Page 0 of ConfigGuideAty: the found hosts above the grid of device types to add. The page is
 * the one LandScapeDeviceAddGuideFirstPageFrg already builds (its layout is not a landscape one),
 * so this is that page under the name ConfigGuideAty uses.
 */
public class DeviceAddGuideFirstPageFrg extends LandScapeDeviceAddGuideFirstPageFrg {
}
