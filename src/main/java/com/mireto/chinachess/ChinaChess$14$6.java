/*
 * Holds the giveUp string read from the TransmitBean and passes it to JniHelper.SetOppoGiveUp when
 * run.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$6 implements Runnable {
		final ChinaChess$14 outer;
		private final String giveUp;

		ChinaChess$14$6(ChinaChess$14 outer, String giveUp) {
			this.outer = outer;
			this.giveUp = giveUp;
		}

		@Override
		public void run() {
			JniHelper.SetOppoGiveUp(giveUp);
		}
	}
