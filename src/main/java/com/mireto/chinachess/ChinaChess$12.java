/*
 * Receives the Bluetooth-side broadcasts and dispatches on the action string. Discovery results
 * grow ChinaChess's paired deviceList and deviceListName and rebuild the device list view. Game
 * messages unpack a TransmitBean from the DATA extra and pass a Runnable carrying its value to
 * runOnGLThread. The comity message works differently: it pushes first-move, comity and opponent
 * name into JniHelper directly, closes bluetoothDialog, and only then queues the ready screen.
 */
package com.mireto.chinachess;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.lanse.chinachess.R;
import com.mireto.lan.bluetooth.JniHelper;
import com.mireto.lan.bluetooth.TransmitBean;

class ChinaChess$12 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null action is logged as "null" and matches no branch, because each test calls
			// equals on the constant, so such an intent is ignored.
			String action = intent.getAction();
			Log.i("action----------------->", action+"");
			if ("ACTION_CONNECT_ERROR".equals(action)) {
				Log.i("connect error", "");
			} else if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
				Log.i("not found server", "");
			} else if ("ACTION_FOUND_DEVICE".equals(action)){
				// The DEVICE extra is read with a plain cast; an intent with no extras bundle
				// throws here.
				BluetoothDevice device = (BluetoothDevice) (intent.getExtras()
						.get("DEVICE"));
				Log.i("device------------", device+"");
				// Both lists grow together only for a device not seen before, so position i in
				// deviceListName names entry i of deviceList. A repeated broadcast for the same
				// device leaves both unchanged.
				if (!ChinaChess.deviceList.contains(device)) {
					ChinaChess.deviceList.add(device);
					ChinaChess.deviceListName.add(device.getName());
				}
				Log.i("deviceListName", ChinaChess.deviceListName+"");
				// The adapter and item-click listener are rebuilt on every found broadcast, even a
				// repeat, so the list view shows the whole current name list.
				ChinaChess.adapter = new ArrayAdapter<String>(ChinaChess.getContext(),
						R.layout.bluetooth_list_item,ChinaChess.deviceListName);
				ChinaChess.bluetoothClientList.setAdapter(ChinaChess.adapter);
				ChinaChess.bluetoothClientList.setOnItemClickListener(new ChinaChess$12$1(this));
			} else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
				// nothing to do once the connection is established
			} else if ("ACTION_DATA_TO_GAME".equals(action)) {
				// Every branch that reads DATA expects a TransmitBean there; if it is absent, the
				// getter call on the next line throws.
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final int move = data.getMove();
				Log.i("move", move+"");
				// move is captured in a final local so the Runnable passed to runOnGLThread
				// carries the value read here, not one read later on another thread.
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$2(this, move));
			} else if ("ACTION_COMITY_TO_GAME".equals(action)) {
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final boolean isMeFirst = data.isMeFirst();
				final int lanComity = data.getLanComity();
				Log.i("client lanComity", lanComity+"");
				String oppoName = data.getOppoName();
				
				// These four setters run at once on this receiver's thread, before the ready
				// Runnable is queued, so all four have been called by the time it runs.
				JniHelper.SetIsFirst(isMeFirst);
				JniHelper.SetOppoComity(lanComity);
				JniHelper.SetOppoName(oppoName);
				JniHelper.SetPlayName();
				
				ChinaChess.bluetoothDialog.cancel();
				Log.i("showClientReady", "");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$3(this));
			} else if ("ACTION_STATUS_TO_GAME".equals(action)) {
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final int status = data.getPlayerStatus();
				Log.i("server---------------------", status+"");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$4(this, status));
			} else if("ACTION_RESULT_TO_GAME".equals(action)){
				Log.i("ACTION_RESULT_TO_GAME", "");
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final String result = data.getResult();
				Log.i("result-----------------",result+"");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$5(this, result));
			} else if ("ACTION_GIVEUP_TO_GAME".equals(action)){
				Log.i("giveup-----------------", "");
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final String giveUp = data.getGiveUp();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$6(this, giveUp));
			}else if ("ACTION_DRAW_TO_GAME".equals(action)){
				Log.i("draw-----------------", "");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$7(this));
			} else if ("ACTION_ISDRAW_FROM_SERVER".equals(action)){
				Log.i("isdraw-----------------", "");
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final boolean isDraw = data.isDraw();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$8(this, isDraw));
			} else if ("ACTION_REGRET_TO_GAME".equals(action)){
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$9(this));
			}  else if ("ACTION_ISREGRET_TO_GAME".equals(action)){
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final boolean isRegret = data.isRegret();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$10(this, isRegret));
			}  else if ("ACTION_BACK_TO_GAME".equals(action)){
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$11(this));
			} else if ("ACTION_BACK_TO_GAME".equals(action)){
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$12$12(this));
			}
		}
	}
