/*
 * Calls JniHelper.OnNegotiationUndoReq when run, signalling an undo request with no data attached.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$9 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationUndoReq();
			
		}
		ChinaChess$12$9(ChinaChess$12 outer) {

			this.outer = outer;
		}

		final ChinaChess$12 outer;
	}
