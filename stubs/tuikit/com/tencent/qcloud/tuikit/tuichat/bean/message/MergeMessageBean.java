// Stand-in for TUIKit's MergeMessageBean (a bundle of forwarded messages). The IM stand-in has no
// merged messages, so the chat never builds one; the type exists for the app's checks.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class MergeMessageBean extends TUIMessageBean {
}
