/*
 * Runnable that hands one received move value to JniHelper.SetMove when run on the GL thread.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$1 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetMove(move);
			
		}
		ChinaChess$11$1(ChinaChess$11 outer, final int move) {

			this.outer = outer;
			this.move = move;
		}

		final ChinaChess$11 outer;
		private final int move;
	}
