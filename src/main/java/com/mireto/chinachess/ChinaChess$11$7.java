/*
 * Passes the opponent's true-or-false answer to a draw proposal to JniHelper.OnNegotiationDrawAck
 * when run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$7 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationDrawAck(isDraw);
			
		}
		ChinaChess$11$7(ChinaChess$11 outer, final boolean isDraw) {

			this.outer = outer;
			this.isDraw = isDraw;
		}

		final ChinaChess$11 outer;
		private final boolean isDraw;
	}
