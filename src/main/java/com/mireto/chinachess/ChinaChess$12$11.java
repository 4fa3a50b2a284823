/*
 * Calls JniHelper.OnBackMsg when run; it captures nothing except its creating ChinaChess$12.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$11 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnBackMsg();
			
		}
		ChinaChess$12$11(ChinaChess$12 outer) {

			this.outer = outer;
		}

		final ChinaChess$12 outer;
	}
