/*
 * Passes the give-up string fixed at construction to JniHelper.SetOppoGiveUp when this Runnable is
 * run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$6 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetOppoGiveUp(giveUp);
			
		}
		ChinaChess$12$6(ChinaChess$12 outer, final String giveUp) {

			this.outer = outer;
			this.giveUp = giveUp;
		}

		final ChinaChess$12 outer;
		private final String giveUp;
	}
