/*
 * Handles the host-list broadcasts, where discovered hosts are keyed by HOST_IP and listed by
 * HOST_NAME. It mirrors the Bluetooth receiver: found hosts grow the paired hostIpList and
 * hostNameList and rebuild wifiClientList with a fresh ChinaChess$14$1 click listener. Game
 * messages unpack a TransmitBean from DATA and pass a Runnable holding its value to runOnGLThread.
 * The comity message sets JniHelper state directly and closes wifiDialog before queuing the ready
 * screen.
 */
package com.mireto.chinachess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.lanse.chinachess.R;
import com.mireto.lan.bluetooth.JniHelper;
import com.mireto.lan.bluetooth.TransmitBean;

class ChinaChess$14 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null action is logged as "null" and matches no branch, so the intent is ignored.
			String action = intent.getAction();
			Log.i("action----------------->", action+"");
			if ("ACTION_CONNECT_ERROR".equals(action)) {
				Log.i("connect error", "");
			} else if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
				Log.i("not found server", "");
			} else if ("ACTION_FOUND_DEVICE".equals(action)){
				// Both extras are read with plain casts; an intent with no extras bundle throws
				// here.
				String hostName = (String) (intent.getExtras()
						.get("HOST_NAME"));
				String hostIp = (String) (intent.getExtras()
						.get("HOST_IP"));
				// Duplicates are detected by IP only. If host X is reported twice, the lists stay
				// one entry long and row 0 still maps to X's IP on click. Two hosts with the same
				// name but different IPs get two rows.
				if (!ChinaChess.hostIpList.contains(hostIp)) {
					ChinaChess.hostIpList.add(hostIp);
					ChinaChess.hostNameList.add(hostName);
				}
				// Every found broadcast attaches a new ChinaChess$14$1, each with its own Handler
				// and timeout Runnable, so a pending timeout belongs to the listener that posted
				// it.
				ChinaChess.wifiAdapter = new ArrayAdapter<String>(ChinaChess.getContext(),
						R.layout.bluetooth_list_item,ChinaChess.hostNameList);
				ChinaChess.wifiClientList.setAdapter(ChinaChess.wifiAdapter);
				ChinaChess.wifiClientList.setOnItemClickListener(new ChinaChess$14$1(this));
			} else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
				// nothing to do once the connection is established
			} else if ("ACTION_DATA_TO_GAME".equals(action)) {
				// Every branch that reads DATA expects a TransmitBean there; if it is absent, the
				// getter call on the next line throws.
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final int move = data.getMove();
				Log.i("move", move+"");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$2(this, move));
			} else if ("ACTION_COMITY_TO_GAME".equals(action)) {
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final boolean isMeFirst = data.isMeFirst();
				final int lanComity = data.getLanComity();
				Log.i("client lanComity", lanComity+"");
				String oppoName = data.getOppoName();
				
				// These setters run at once on this thread, before showClientReady is queued, so
				// they have all been called by the time it runs.
				JniHelper.SetIsFirst(isMeFirst);
				JniHelper.SetOppoComity(lanComity);
				JniHelper.SetOppoName(oppoName);
				JniHelper.SetPlayName();
				
				// Once wifiDialog is cancelled, a still-pending ChinaChess$14$1$1 timeout finds it
				// no longer showing and skips its toast.
				ChinaChess.wifiDialog.cancel();
				Log.i("showClientReady", "");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$3(this));
			} else if ("ACTION_STATUS_TO_GAME".equals(action)) {
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final int status = data.getPlayerStatus();
				Log.i("server---------------------", status+"");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$4(this, status));
			} else if("ACTION_RESULT_TO_GAME".equals(action)){
				Log.i("ACTION_RESULT_TO_GAME", "");
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final String result = data.getResult();
				Log.i("result-----------------",result+"");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$5(this, result));
			} else if ("ACTION_GIVEUP_TO_GAME".equals(action)){
				Log.i("giveup-----------------", "");
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final String giveUp = data.getGiveUp();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$6(this, giveUp));
			}else if ("ACTION_DRAW_TO_GAME".equals(action)){
				Log.i("draw-----------------", "");
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$7(this));
			} else if ("ACTION_ISDRAW_FROM_SERVER".equals(action)){
				Log.i("isdraw-----------------", "");
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final boolean isDraw = data.isDraw();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$8(this, isDraw));
			} else if ("ACTION_REGRET_TO_GAME".equals(action)){
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$9(this));
			}  else if ("ACTION_ISREGRET_TO_GAME".equals(action)){
				TransmitBean data = (TransmitBean) (intent.getExtras()
						.getSerializable("DATA"));
				final boolean isRegret = data.isRegret();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$10(this, isRegret));
			}  else if ("ACTION_BACK_TO_GAME".equals(action)){
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$11(this));
			} else if ("ACTION_BACK_TO_GAME".equals(action)){
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$14$12(this));
			}
		}
	}
