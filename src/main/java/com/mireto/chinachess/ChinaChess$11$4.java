/*
 * Forwards the game result string received from the peer to JniHelper.SetResult when run on the GL
 * thread.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$4 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetResult(result);
			
		}
		ChinaChess$11$4(ChinaChess$11 outer, final String result) {

			this.outer = outer;
			this.result = result;
		}

		final ChinaChess$11 outer;
		private final String result;
	}
