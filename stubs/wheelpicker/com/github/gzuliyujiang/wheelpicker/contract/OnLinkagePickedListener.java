// Stand-in for the gzuliyujiang wheel picker's OnLinkagePickedListener: the picked item of each
// level, null for a level with no data.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnLinkagePickedListener {
    void onLinkagePicked(Object first, Object second, Object third);
}
