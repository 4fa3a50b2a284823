/*
 * Holds the draw answer captured by the receiver and passes it to JniHelper.OnNegotiationDrawAck
 * when run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$8 implements Runnable {
		final ChinaChess$14 outer;
		private final boolean isDraw;

		ChinaChess$14$8(ChinaChess$14 outer, boolean isDraw) {
			this.outer = outer;
			this.isDraw = isDraw;
		}

		@Override
		public void run() {
			JniHelper.OnNegotiationDrawAck(isDraw);
		}
	}
