/*
 * Calls JniHelper.OnBackMsg when run; it carries no data besides its creating receiver.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$10 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnBackMsg();
			
		}
		ChinaChess$11$10(ChinaChess$11 outer) {

			this.outer = outer;
		}

		final ChinaChess$11 outer;
	}
