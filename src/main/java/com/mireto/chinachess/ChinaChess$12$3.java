/*
 * Calls JniHelper.showClientReady when run; it takes no value from the incoming message.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$3 implements Runnable {
		@Override
		public void run() {
			JniHelper.showClientReady();
			
		}
		ChinaChess$12$3(ChinaChess$12 outer) {

			this.outer = outer;
		}

		final ChinaChess$12 outer;
	}
