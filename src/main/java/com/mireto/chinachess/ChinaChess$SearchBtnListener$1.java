/*
 * Restores the Bluetooth search and cancel buttons to clickable. Each is paired with the normal
 * button background, so their look matches their state again.
 */
package com.mireto.chinachess;

import com.lanse.chinachess.R;

class ChinaChess$SearchBtnListener$1 implements Runnable {
			final ChinaChess.SearchBtnListener outer;

			ChinaChess$SearchBtnListener$1(ChinaChess.SearchBtnListener outer) {
				this.outer = outer;
			}

			@Override
			public void run() {
				ChinaChess.bluetoothSearchBtn.setClickable(true);
				ChinaChess.bluetoothSearchBtn.setBackgroundResource(R.drawable.common_button_nor);
				
				ChinaChess.bluetoothCancleBtn.setClickable(true);
				ChinaChess.bluetoothCancleBtn.setBackgroundResource(R.drawable.common_button_nor);
			}
		}
