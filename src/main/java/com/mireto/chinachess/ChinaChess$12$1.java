/*
 * Handles a tap on a device in the Bluetooth device list: it highlights the row, broadcasts the
 * chosen device, sends this device's Bluetooth name to the service as MSG_TYPE_CLIENT_NAME, and
 * locks the list and buttons while the connection is attempted. The Runnable posted on mHandler
 * restores those controls and shows a failure toast 8000 ms later.
 */
package com.mireto.chinachess;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanse.chinachess.R;
import com.mireto.lan.bluetooth.TransmitBean;

	class ChinaChess$12$1 implements AdapterView.OnItemClickListener {
			final ChinaChess$12 outer;
			Handler mHandler = new Handler();
			Runnable mRunnable = new ChinaChess$12$1$1(this);

			ChinaChess$12$1(ChinaChess$12 outer) {
				this.outer = outer;
			}

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's tag holds the last tapped row, so its highlight is cleared before the
				// new row is stored and coloured, keeping one highlighted row at a time.
				if (((ListView) parent).getTag() != null) {
					((View) ((ListView) parent).getTag()).setBackgroundDrawable(null);
				}

				((ListView) parent).setTag(view);

				view.setBackgroundResource(R.color.cyan);


				// 发送所选设备的广播
				Intent deviceIntent = new Intent(
						"ACTION_SELECTED_DEVICE");
				// position indexes ChinaChess.deviceList directly, so the adapter rows must stay
				// in the same order as that list.
				deviceIntent.putExtra("DEVICE",
						(Parcelable) ChinaChess.deviceList.get(position));
				ChinaChess.getContext().sendBroadcast(deviceIntent);

				TransmitBean bean = new TransmitBean();
				bean.setMsgType("MSG_TYPE_CLIENT_NAME");
				Log.i("setMsgType",
						"MSG_TYPE_CLIENT_NAME");
				bean.setOppoName(ChinaChess.getBluetoothHostName());
				Log.i("发送客户端蓝牙名称", ChinaChess.getBluetoothHostName());

				
				Intent msgIntent = new Intent(
						"ACTION_DATA_TO_SERVICE");
				msgIntent.putExtra("DATA", bean);
				ChinaChess.getContext().sendBroadcast(msgIntent);
				Log.i("client-------", "MSG_TYPE_CLIENT_NAME");

				// Disabling the list and both buttons stops a second device from being picked
				// while this attempt is pending.
				ChinaChess.bluetoothClientList.setEnabled(false);
				ChinaChess.bluetoothSearchBtn.setClickable(false);
				ChinaChess.bluetoothSearchBtn
						.setBackgroundResource(R.drawable.common_button_dis);
				ChinaChess.bluetoothCancleBtn.setClickable(false);
				ChinaChess.bluetoothCancleBtn
						.setBackgroundResource(R.drawable.common_button_dis);

				// 8s如果未连接成功，弹出连接失败
				mHandler.postDelayed(mRunnable, 8000L);

			}
		}
