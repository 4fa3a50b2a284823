/*
 * Timeout action that ChinaChess$14$1 posts 8000 ms after a host is picked. It undoes that click's
 * lock on the list and cancel button, then builds a centred, short custom toast carrying the
 * failure message.
 */
package com.mireto.chinachess;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanse.chinachess.R;

class ChinaChess$14$1$1 implements Runnable {
		final ChinaChess$14$1 outer;

		ChinaChess$14$1$1(ChinaChess$14$1 outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			ChinaChess.wifiClientList.setEnabled(true);
			ChinaChess.wifiCancleBtn.setClickable(true);
			ChinaChess.wifiCancleBtn.setBackgroundResource(R.drawable.common_button_nor);

			LayoutInflater inflater = ((Activity) ChinaChess.getContext()).getLayoutInflater();
    		View view = inflater.inflate(R.layout.toast,null);
    		TextView txtToast = (TextView) view.findViewById(R.id.toast_message);
    		txtToast.setText("建立连接失败");
    		final Toast toast = new Toast(ChinaChess.getContext());
    		toast.setGravity(Gravity.CENTER, 0, 10);
    		toast.setDuration(Toast.LENGTH_SHORT);
    		toast.setView(view);
    		// The toast appears only while wifiDialog is still showing; once the comity message
    		// has cancelled the dialog, the timeout restores the controls silently.
    		if(ChinaChess.wifiDialog.isShowing()){
    			toast.show();
    		}
		}
	}
