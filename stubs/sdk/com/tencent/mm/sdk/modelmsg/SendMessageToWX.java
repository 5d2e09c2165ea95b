/*
 * Stand-in for the WeChat SDK: the share request (a message for a chat or the timeline) and its
 * answer.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}

	public static class Resp extends BaseResp {
		public Resp() {
		}

		public Resp(Bundle bundle) {
			if (bundle != null) {
				fromBundle(bundle);
			}
		}

		@Override
		public int getType() {
			return 2;
		}
	}
}
