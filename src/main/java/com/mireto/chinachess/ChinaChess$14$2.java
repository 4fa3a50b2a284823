/*
 * Holds the move read from the TransmitBean and passes it to JniHelper.SetMove when run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$2 implements Runnable {
		final ChinaChess$14 outer;
		private final int move;

		ChinaChess$14$2(ChinaChess$14 outer, int move) {
			this.outer = outer;
			this.move = move;
		}

		@Override
		public void run() {
			JniHelper.SetMove(move);
		}
	}
