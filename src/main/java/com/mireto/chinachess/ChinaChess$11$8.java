/*
 * Tells JniHelper.OnNegotiationUndoReq that the opponent asked to take back a move; no data is
 * carried.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$8 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationUndoReq();
			
		}
		ChinaChess$11$8(ChinaChess$11 outer) {

			this.outer = outer;
		}

		final ChinaChess$11 outer;
	}
