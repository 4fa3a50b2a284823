/*
 * Receives the broadcasts that carry network events for the game and turns each into an action for
 * the native game code. Most actions read a TransmitBean from the DATA extra, copy one field into
 * a final local and post a small Runnable through runOnGLThread, so the JniHelper setters run on
 * the Cocos2d-x GL thread rather than the thread delivering the broadcast. ACTION_CONNECT_SUCCESS
 * goes the other way: it reads who moves first and the comity setting from JniHelper and
 * broadcasts them toward the service. Actions not listed fall through every branch and are
 * ignored.
 */
package com.mireto.chinachess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mireto.lan.bluetooth.JniHelper;
import com.mireto.lan.bluetooth.TransmitBean;

	class ChinaChess$11 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {

			// A null action matches no branch, because each comparison calls equals on the
			// constant string rather than on the action.
			String action = intent.getAction(); // 得到action
			// 根据得到的广播的不同
			Log.i("server action---------", "" + action);
			if ("ACTION_CONNECT_ERROR".equals(action)) {
				// 通讯出现异常
				Log.i("connect error", "");

			} else if ("ACTION_DATA_TO_GAME".equals(action)) {
				// 收到通讯数据
				// 走棋数据
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				// Every data action expects a Serializable TransmitBean under the DATA key; any
				// other type makes the cast throw. Only the copied field reaches the Runnable, not
				// the bean.
				final int move = bean.getMove();
				Log.i("move", "" + move);
				// 发送走棋数据
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$1(this, move));
				
				
			} else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
				// 连接成功
				Log.i("ACTION_CONNECT_SUCCESS", "");
				// Read on the receiver's thread, not the GL thread, and packed into a
				// MSG_TYPE_COMITY bean that tells the peer who moves first and the comity value.
				boolean isMeFirst = JniHelper.IsMeFirst();// 判断是否我方先走
				int lanComity = JniHelper.GetLanComity();
				TransmitBean bean = new TransmitBean();
				bean.setMsgType("MSG_TYPE_COMITY");
				bean.setMeFirst(isMeFirst);
				bean.setLanComity(lanComity);
				// The name sent depends on the transport: the device model for Wi-Fi, the
				// Bluetooth host name otherwise.
				if (ChinaChess.isWifi) {
					bean.setOppoName(ChinaChess.getModel());
				} else {
					bean.setOppoName(ChinaChess.getBluetoothHostName());
				}
	
				
				// Sent as an ACTION_DATA_TO_SERVICE broadcast, with the bean under the same DATA
				// key this receiver reads from.
				Intent sendDataIntent = new Intent(
						"ACTION_DATA_TO_SERVICE");
				sendDataIntent.putExtra("DATA", bean);
				context.sendBroadcast(sendDataIntent);

				Log.i("--------发送先后手让子的配置信息------", "");
			} else if ("ACTION_STATUS_TO_GAME".equals(action)) {
				// 得到对方状态
				Log.i("ACTION_STATUS_TO_GAME", "");
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				final int status = bean.getPlayerStatus();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$2(this, status));
				Log.i("client-----", "" + status);

			} else if ("ACTION_CLIENT_NAME_TO_GAME".equals(action)) {
				// 对方发送对方的名字
				Log.i("ACTION_CLIENT_NAME_TO_GAME", "");
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				final String oppoName = bean.getOppoName();// 得到对方的名字
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$3(this, oppoName));
				
			

				Log.i("client name ", oppoName);

			} else if ("ACTION_RESULT_TO_GAME".equals(action)) {
				// 得到胜负结果
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				final String result = bean.getResult();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$4(this, result));
	    		 
			} else if ("ACTION_GIVEUP_TO_GAME".equals(action)) {
				// 对方认输
				Log.i("giveup-----------------", "");
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				final String giveUp = bean.getGiveUp();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$5(this, giveUp));
	    		 
			} else if ("ACTION_DRAW_TO_GAME".equals(action)) {
				// 对方请求和棋
				Log.i("draw-----------------", "");
 				// A draw request carries no bean; the action string alone tells the game what
 				// happened.
 				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$6(this));
				
			} else if ("ACTION_ISDRAW_FROM_CLIENT".equals(action)) {
				// 是否同意和棋
				Log.i("isdraw-----------------", "");
				
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				final boolean isDraw = bean.isDraw();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$7(this, isDraw));
				
			} else if ("ACTION_REGRET_TO_GAME".equals(action)) {
				// 对方请求悔棋
  				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$8(this));
				
			} else if ("ACTION_ISREGRET_TO_GAME".equals(action)) {
				// 是否同意悔棋
				TransmitBean bean = (TransmitBean) intent.getExtras()
						.getSerializable("DATA");
				final boolean isRegret = bean.isRegret();
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$9(this, isRegret));
				
			} else if ("ACTION_BACK_TO_GAME".equals(action)) {

				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$10(this));
			}
			else if("ACTION_BACK_TO_GAME".equals(action)){
				
				ChinaChess.sCocos2dxHelperListener.runOnGLThread(new ChinaChess$11$11(this));
			}
		}
	}
