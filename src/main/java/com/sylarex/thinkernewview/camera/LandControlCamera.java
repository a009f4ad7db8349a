/*
 * Each of the four direction buttons sends a PTZ command when pressed and a stop command when
 * released or cancelled. The commands go to the live view's current TUTK camera on its device
 * channel. When no TUTK camera is shown, a touch only changes the pressed look. Close calls
 * hideControlCamera on whichever room page the constructor received.
 */
package com.sylarex.thinkernewview.camera;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.LandRCFragment;
import com.sylarex.thinkernewview.fragment.RCFragment;
import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Pan/tilt panel for the room camera shown in a LandLiveViewFragment. The room page puts it in
 * place of its button grid; holding a direction moves the camera, releasing stops it, and close
 * hands back to the room page (hideControlCamera).
 */
@SuppressLint({"ValidFragment", "ClickableViewAccessibility"})
public class LandControlCamera extends Fragment {

	// The shared live view supplies mCamera and mDevice at the moment of each send.
	private LandLiveViewFragment liveViewFragment;
	// Only one of the two parent fields is set, depending on the constructor; close tries
	// landRCFragment first and otherwise uses rcFragment.
	private LandRCFragment landRCFragment;
	private RCFragment rcFragment;

	public LandControlCamera(LandLiveViewFragment liveViewFragment, LandRCFragment parent) {
		this.liveViewFragment = liveViewFragment;
		this.landRCFragment = parent;
	}

	public LandControlCamera(LandLiveViewFragment liveViewFragment, RCFragment parent) {
		this.liveViewFragment = liveViewFragment;
		this.rcFragment = parent;
	}

	// This constructor sets none of the three references.
	public LandControlCamera() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.land_control_camera, container, false);
		setDirection(view.findViewById(R.id.btn_up), AVIOCTRLDEFs.AVIOCTRL_PTZ_UP);
		setDirection(view.findViewById(R.id.btn_down), AVIOCTRLDEFs.AVIOCTRL_PTZ_DOWN);
		setDirection(view.findViewById(R.id.btn_left), AVIOCTRLDEFs.AVIOCTRL_PTZ_LEFT);
		setDirection(view.findViewById(R.id.btn_right), AVIOCTRLDEFs.AVIOCTRL_PTZ_RIGHT);
		view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (landRCFragment != null) {
					landRCFragment.hideControlCamera();
				} else {
					rcFragment.hideControlCamera();
				}
			}
		});
		return view;
	}

	// The listener captures the direction, so every button keeps its own command for as long as
	// the view exists.
	private void setDirection(View button, final int direction) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setPressed(true);
						sendPtz(direction);
						break;
					case MotionEvent.ACTION_UP:
					// Cancel is handled like release, so a gesture taken over by a parent view
					// still sends stop and does not leave the camera turning.
					case MotionEvent.ACTION_CANCEL:
						v.setPressed(false);
						sendPtz(AVIOCTRLDEFs.AVIOCTRL_PTZ_STOP);
						break;
					default:
						break;
				}
				// Consuming every event keeps ACTION_UP coming to this view. The pressed state is
				// set by hand because nothing else handles the touch.
				return true;
			}
		});
	}

	private void sendPtz(int command) {
		// The camera is read again on each command, so once the live view clears mCamera the
		// buttons stop sending.
		MyCamera camera = liveViewFragment.mCamera;
		if (camera == null) {
			return;
		}
		int channel = liveViewFragment.mDevice.ChannelIndex;
		// Each argument is cast to a byte: the command, GlobalVariable.PTZ_SPEED, three zeros and
		// the channel, which is also passed as the first argument.
		camera.sendIOCtrl(channel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) command, (byte) GlobalVariable.PTZ_SPEED, (byte) 0,
						(byte) 0, (byte) 0, (byte) channel));
	}
}
