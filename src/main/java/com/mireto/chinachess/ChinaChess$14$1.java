/*
 * Handles a tap on the host list: it highlights the chosen row, broadcasts the selected host's IP
 * and this device's model name, then locks the list and cancel button and arms a timeout that
 * releases them.
 */
package com.mireto.chinachess;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanse.chinachess.R;
import com.mireto.lan.bluetooth.TransmitBean;

class ChinaChess$14$1 implements AdapterView.OnItemClickListener {
		final ChinaChess$14 outer;
		/**
		 * Handler() binds to the Looper of the thread that builds this listener, and mRunnable
		 * later runs there.
		 */
		Handler mHandler=new Handler();
		// re-enables the list and shows a failure toast if no answer arrives in time
		Runnable mRunnable=new ChinaChess$14$1$1(this);

		ChinaChess$14$1(ChinaChess$14 outer) {
			this.outer = outer;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The ListView's tag holds the row highlighted last; its background is cleared before
			// the new row is stored and tinted, so only one row stays cyan.
			if (((ListView) parent).getTag() != null)
				((View) ((ListView) parent).getTag()).setBackgroundDrawable(null);
            ((ListView) parent).setTag(view);
            view.setBackgroundResource(R.color.cyan);
            
			Intent selectIntent = new Intent("ACTION_SELECTED_DEVICE");
			// position indexes hostIpList because the adapter shows hostNameList, which
			// ChinaChess$14 grows in step with it.
			selectIntent.putExtra("HOST_IP", (String) ChinaChess.hostIpList.get(position));
			ChinaChess.getContext().sendBroadcast(selectIntent);
			
    		TransmitBean data = new TransmitBean();
    		// The client name goes out as a TransmitBean on ACTION_DATA_TO_SERVICE, a separate
    		// broadcast from the host selection above.
    		data.setMsgType("MSG_TYPE_CLIENT_NAME");
    		Log.i("setMsgType", "MSG_TYPE_CLIENT_NAME");
    		data.setOppoName(ChinaChess.getModel());
    		Log.i("发送客户端蓝牙名称",ChinaChess.getModel());
    		Intent sendIntent = new Intent("ACTION_DATA_TO_SERVICE");
    		sendIntent.putExtra("DATA", data);
    		ChinaChess.getContext().sendBroadcast(sendIntent);
    		Log.i("client-------", "MSG_TYPE_CLIENT_NAME");
    		
    		ChinaChess.wifiClientList.setEnabled(false);
    		ChinaChess.wifiCancleBtn.setClickable(false);
    		ChinaChess.wifiCancleBtn.setBackgroundResource(R.drawable.common_button_dis);
    		
    		// 8000 ms after the click, mRunnable reverses the three lines above.
    		mHandler.postDelayed(mRunnable, 8000);
		}
	}
