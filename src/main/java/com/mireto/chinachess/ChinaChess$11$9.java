/*
 * Passes whether the opponent agreed to an undo request to JniHelper.OnNegotiationUndoAck; the
 * flag is fixed when the broadcast arrives.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$9 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationUndoAck(isRegret);
			
		}
		ChinaChess$11$9(ChinaChess$11 outer, final boolean isRegret) {

			this.outer = outer;
			this.isRegret = isRegret;
		}

		final ChinaChess$11 outer;
		private final boolean isRegret;
	}
