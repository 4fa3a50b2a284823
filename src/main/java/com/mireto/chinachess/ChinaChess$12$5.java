/*
 * Hands the result string fixed at construction to JniHelper.SetResult when run on the thread it
 * was posted to.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$5 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetResult(result);
			
		}
		ChinaChess$12$5(ChinaChess$12 outer, final String result) {

			this.outer = outer;
			this.result = result;
		}

		final ChinaChess$12 outer;
		private final String result;
	}
