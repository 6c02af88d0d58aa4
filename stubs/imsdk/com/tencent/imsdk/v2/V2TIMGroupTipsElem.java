// Stand-in for the Tencent IM SDK: a group tips message (V2TIMServer.sendGroupTipsMessage); its type is whatever the server gave.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupTipsElem implements Serializable {
    int type;

    V2TIMGroupTipsElem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "V2TIMGroupTipsElem{type=" + type + "}";
    }
}
