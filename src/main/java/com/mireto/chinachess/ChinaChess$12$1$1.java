package com.mireto.chinachess;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanse.chinachess.R;

	/**
	 * Runs 8000 ms after a device is picked, on the looper of the Handler that posted it, and
	 * undoes the lock ChinaChess$12$1 put on the Bluetooth dialog: the device list and both
	 * buttons become usable again with their normal background. It then builds a custom toast from
	 * the toast layout reporting that the connection failed, shown only while the Bluetooth dialog
	 * is still on screen.
	 */
	class ChinaChess$12$1$1 implements Runnable {
			final ChinaChess$12$1 outer;

			ChinaChess$12$1$1(ChinaChess$12$1 outer) {
				this.outer = outer;
			}

			@Override
			public void run() {
				ChinaChess.bluetoothClientList.setEnabled(true);
				ChinaChess.bluetoothSearchBtn.setClickable(true);
				ChinaChess.bluetoothSearchBtn
						.setBackgroundResource(R.drawable.common_button_nor);
				ChinaChess.bluetoothCancleBtn.setClickable(true);
				ChinaChess.bluetoothCancleBtn
						.setBackgroundResource(R.drawable.common_button_nor);
				// The cast requires ChinaChess.getContext() to return an Activity.
				LayoutInflater infStart = ((Activity) ChinaChess.getContext())
						.getLayoutInflater();
				View toastStart = infStart.inflate(R.layout.toast, null);
				TextView toastTv = (TextView) toastStart
						.findViewById(R.id.toast_message);
				toastTv.setText("建立连接失败");
				Toast toast = new Toast(ChinaChess.getContext());
				toast.setGravity(Gravity.CENTER, 0, 10);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastStart);
				if (ChinaChess.bluetoothDialog.isShowing()) {
					toast.show();
				}

			}
		}
