/*
 * Passes the opponent status integer taken from a TransmitBean to JniHelper.SetOppoStatus when run
 * on the GL thread.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$2 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetOppoStatus(status);
			
		}
		ChinaChess$11$2(ChinaChess$11 outer, final int status) {

			this.outer = outer;
			this.status = status;
		}

		final ChinaChess$11 outer;
		private final int status;
	}
