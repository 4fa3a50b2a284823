/*
 * Records the opponent's name through JniHelper.SetOppoName and only then sets play status 1, so
 * the name is in place before the status changes.
 */
package com.mireto.chinachess;

import com.mireto.lan.bluetooth.JniHelper;

	class ChinaChess$11$3 implements Runnable {
		@Override
		public void run() {
			JniHelper.SetOppoName(oppoName);
			JniHelper.SetPlayStatus(1);// 服务端发送状态1表示启动对局
			
		}
		ChinaChess$11$3(ChinaChess$11 outer, final String oppoName) {

			this.outer = outer;
			this.oppoName = oppoName;
		}

		final ChinaChess$11 outer;
		private final String oppoName;
	}
