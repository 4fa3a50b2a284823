/*
 * Notifies the native side through JniHelper.OnNegotiationDrawReq that the opponent asked for a
 * draw.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$6 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationDrawReq();
			
		}
		ChinaChess$11$6(ChinaChess$11 outer) {

			this.outer = outer;
		}

		final ChinaChess$11 outer;
	}
