/*
 * A Runnable whose run body is empty, so posting it changes nothing.
 */
package com.mireto.chinachess;

	class ChinaChess$11$11 implements Runnable {
		@Override
		public void run() {
			// 无需处理
			
		}
		ChinaChess$11$11(ChinaChess$11 outer) {

			this.outer = outer;
		}

		final ChinaChess$11 outer;
	}
