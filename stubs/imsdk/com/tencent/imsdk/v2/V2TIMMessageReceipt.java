// Stand-in for the Tencent IM SDK: a read receipt. Read receipts are not modelled; the type exists for the listeners' signatures.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
}
