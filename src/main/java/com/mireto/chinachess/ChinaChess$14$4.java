/*
 * Holds the opponent status read by the receiver and passes it to JniHelper.SetOppoStatus when
 * run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$4 implements Runnable {
		final ChinaChess$14 outer;
		private final int status;

		ChinaChess$14$4(ChinaChess$14 outer, int status) {
			this.outer = outer;
			this.status = status;
		}

		@Override
		public void run() {
			JniHelper.SetOppoStatus(status);
		}
	}
