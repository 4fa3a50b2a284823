/*
 * Calls JniHelper.OnNegotiationDrawReq when run, signalling a draw request with no data attached.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$7 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnNegotiationDrawReq();
			
		}
		ChinaChess$12$7(ChinaChess$12 outer) {

			this.outer = outer;
		}

		final ChinaChess$12 outer;
	}
