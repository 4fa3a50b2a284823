/*
 * Holds one move value and hands it to JniHelper.SetMove when this Runnable is run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$2 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetMove(move);
			
		}
		ChinaChess$12$2(ChinaChess$12 outer, final int move) {

			this.outer = outer;
			this.move = move;
		}

		final ChinaChess$12 outer;
		private final int move;
	}
