/*
 * Calls JniHelper.OnClientCancleMsg when run; it carries no data, only a reference to its creator.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$12 implements Runnable {
		@Override
		public void run() {
			JniHelper.OnClientCancleMsg();
			
		}
		ChinaChess$12$12(ChinaChess$12 outer) {

			this.outer = outer;
		}

		final ChinaChess$12 outer;
	}
