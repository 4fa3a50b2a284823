/*
 * Forwards the peer's give-up string to JniHelper.SetOppoGiveUp when this Runnable runs on the GL
 * thread.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$5 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetOppoGiveUp(giveUp);
			
		}
		ChinaChess$11$5(ChinaChess$11 outer, final String giveUp) {

			this.outer = outer;
			this.giveUp = giveUp;
		}

		final ChinaChess$11 outer;
		private final String giveUp;
	}
