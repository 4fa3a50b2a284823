/*
 * Builds and shows dialogs on the thread that owns this Handler, chosen by msg.what: 1 opens a
 * text-entry dialog from a DialogMessage, 5 opens the Bluetooth join-game dialog and 6 the Wi-Fi
 * one. Every case writes its dialog and widgets into static fields of ChinaChess, so any code
 * reading those fields sees the dialog shown most recently. In cases 5 and 6 the widget lookups
 * run after show(), by which time the dialog's content view exists, and the title, typeface,
 * listeners and transparency are set afterwards. Any other what value is ignored.
 */
package com.mireto.chinachess;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanse.chinachess.R;
import com.mireto.lan.bluetooth.BluetoothDialog;
import com.mireto.lan.wifi.WifiDialog;

	class ChinaChess$1 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				AlertDialog.Builder editBuilder = new AlertDialog.Builder(
						ChinaChess.mContext);
				LayoutInflater factory = LayoutInflater
						.from(ChinaChess.mContext);
				// For what 1, msg.obj must be a DialogMessage, or the cast throws
				// ClassCastException; its tag, id and content are copied into static ChinaChess
				// fields that outlive this method.
				DialogMessage dm = (DialogMessage) msg.obj;
				ChinaChess.Ettag = dm.tag;
				ChinaChess.Etid = dm.id;
				ChinaChess.EtContent = dm.content;
				// Inflated with no parent; the builder attaches it as the dialog body through
				// setView below.
				final View textEntryView = factory.inflate(
						R.layout.editdialog, null);
				// Kept in a static field, so code outside this method can reach the edited text;
				// it starts out holding the content passed in the message.
				ChinaChess.EtInfo = (EditText) textEntryView.findViewById(R.id.et_info);
				ChinaChess.EtInfo.setText(ChinaChess.EtContent);
				editBuilder.setTitle(dm.title);
				editBuilder.setView(textEntryView);
				// Both button listeners receive this Handler as their outer reference.
				editBuilder.setPositiveButton("确定",
						new ChinaChess$1$1(this));
				editBuilder.setNegativeButton("取消",
						new ChinaChess$1$2(this));
				editBuilder.create().show();
				break;
			
			case 5:
				// 蓝牙进入对局界面
				ChinaChess.bluetoothDialog = new BluetoothDialog(
						ChinaChess.getContext(), R.style.MyDialog); // 创建Dialog并设置样式主题
				Window bmWindow = ChinaChess.bluetoothDialog.getWindow();
				bmWindow.setGravity(Gravity.CENTER);
				bmWindow.setWindowAnimations(R.style.dialogAnim); // 设置窗口弹出动画
				ChinaChess.bluetoothDialog.setOnKeyListener(ChinaChess.keylistener);
				
				ChinaChess.bluetoothDialog.show();

				ChinaChess.bluetoothTitleTv = (TextView) ChinaChess.bluetoothDialog
						.findViewById(R.id.tv_bluetooth_title);
				ChinaChess.bluetoothTitleTv
						.setText("加入对局");
				ChinaChess.bluetoothTitleTv.setTypeface(ChinaChess.tf);

				ChinaChess.bluetoothClientList = (ListView) ChinaChess.bluetoothDialog
						.findViewById(R.id.listview_bluetooth);

				ChinaChess.bluetoothSearchBtn = (Button) ChinaChess.bluetoothDialog
						.findViewById(R.id.btn_bluetooth_dialog_search);
				ChinaChess.bluetoothCancleBtn = (Button) ChinaChess.bluetoothDialog
						.findViewById(R.id.btn_bluetooth_dialog_cancle);

				ChinaChess.bluetoothSearchBtn.setTypeface(ChinaChess.tf);
				ChinaChess.bluetoothCancleBtn.setTypeface(ChinaChess.tf);

				ChinaChess.bluetoothSearchBtn.setOnClickListener(new ChinaChess.SearchBtnListener());
				ChinaChess.bluetoothCancleBtn.setOnClickListener(new ChinaChess.CancleBtnListener());

				// An alpha of 0.95 makes the whole dialog window slightly transparent; the change
				// only applies once the attributes are written back with setAttributes.
				WindowManager.LayoutParams lp = ChinaChess.bluetoothDialog.getWindow()
						.getAttributes();
				lp.alpha = 0.95f;
				ChinaChess.bluetoothDialog.getWindow().setAttributes(lp);

				break;

			case 6:
				// wifi进入对局界面
				ChinaChess.wifiDialog = new WifiDialog(
						ChinaChess.getContext(), R.style.MyDialog); // 创建Dialog并设置样式主题
				// The local is named Window like its type; Java resolves Window.setGravity to the
				// variable, so these are instance calls on the Wi-Fi dialog's window.
				Window Window = ChinaChess.wifiDialog.getWindow();
				Window.setGravity(Gravity.CENTER);
				Window.setWindowAnimations(R.style.dialogAnim); // 设置窗口弹出动画
				ChinaChess.wifiDialog.setOnKeyListener(ChinaChess.wifiKeylistener);
				ChinaChess.wifiDialog.show();

				ChinaChess.wifiTitleTv = (TextView) ChinaChess.wifiDialog
						.findViewById(R.id.tv_wifi_title);
				ChinaChess.wifiTitleTv.setText("加入对局");
				ChinaChess.wifiTitleTv.setTypeface(ChinaChess.tf);

				ChinaChess.wifiClientList = (ListView) ChinaChess.wifiDialog
						.findViewById(R.id.listview_wifi);

				// The Wi-Fi dialog wires only a cancel button; unlike case 5 there is no search
				// button to look up.
				ChinaChess.wifiCancleBtn = (Button) ChinaChess.wifiDialog
						.findViewById(R.id.btn_wifi_dialog_cancle);
				ChinaChess.wifiCancleBtn.setTypeface(ChinaChess.tf);
				ChinaChess.wifiCancleBtn.setOnClickListener(new ChinaChess.WifiCancleBtnListener());

				WindowManager.LayoutParams wlp = ChinaChess.wifiDialog.getWindow()
						.getAttributes();
				wlp.alpha = 0.95f;
				ChinaChess.wifiDialog.getWindow().setAttributes(wlp);
				break;

			
			}
		}

	}
