/*
 * Carries the undo answer captured by the receiver and passes it to JniHelper.OnNegotiationUndoAck
 * when run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$10 implements Runnable {
		final ChinaChess$14 outer;
		private final boolean isRegret;

		ChinaChess$14$10(ChinaChess$14 outer, boolean isRegret) {
			this.outer = outer;
			this.isRegret = isRegret;
		}

		@Override
		public void run() {
			JniHelper.OnNegotiationUndoAck(isRegret);
		}
	}
