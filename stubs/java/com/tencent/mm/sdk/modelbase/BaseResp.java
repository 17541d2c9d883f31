// Stand-in for the WeChat SDK's response base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    /**
     * ErrCode defines only ERR_OK here, whereas the WeChat SDK also defines failure codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
    }
}
