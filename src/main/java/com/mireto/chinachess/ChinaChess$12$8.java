/*
 * Passes the boolean draw answer fixed at construction to JniHelper.OnNegotiationDrawAck when this
 * Runnable is run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$8 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationDrawAck(isDraw);
			
		}
		ChinaChess$12$8(ChinaChess$12 outer, final boolean isDraw) {

			this.outer = outer;
			this.isDraw = isDraw;
		}

		final ChinaChess$12 outer;
		private final boolean isDraw;
	}
