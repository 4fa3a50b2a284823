/*
 * Passes the opponent's yes-or-no answer to an undo request to JniHelper.OnNegotiationUndoAck when
 * run on the GL thread.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$10 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationUndoAck(isRegret);
			
		}
		ChinaChess$12$10(ChinaChess$12 outer, final boolean isRegret) {

			this.outer = outer;
			this.isRegret = isRegret;
		}

		final ChinaChess$12 outer;
		private final boolean isRegret;
	}
