/*
 * Holds the result string read by the receiver and passes it to JniHelper.SetResult when run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$5 implements Runnable {
		final ChinaChess$14 outer;
		private final String result;

		ChinaChess$14$5(ChinaChess$14 outer, String result) {
			this.outer = outer;
			this.result = result;
		}

		@Override
		public void run() {
			JniHelper.SetResult(result);
		}
	}
