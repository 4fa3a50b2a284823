/*
 * Hands the integer opponent status given at construction to JniHelper.SetOppoStatus when this
 * Runnable runs.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$12$4 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetOppoStatus(status);
			
		}
		ChinaChess$12$4(ChinaChess$12 outer, final int status) {

			this.outer = outer;
			this.status = status;
		}

		final ChinaChess$12 outer;
		private final int status;
	}
