/*
 * Runnable that calls JniHelper.showClientReady when run and takes no data.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

class ChinaChess$14$3 implements Runnable {
		final ChinaChess$14 outer;

		ChinaChess$14$3(ChinaChess$14 outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			JniHelper.showClientReady();
		}
	}
