/*
 * Callback contract for a TV client: it receives incoming messages and connection status codes, on
 * top of StvListener.
 */
package com.pelnolio.TvButler.client;

import com.melnolia.stv.common.client.StvListener;
import com.melnolia.stv.common.protocol.Message;

public interface TvListener extends StvListener {
    byte STATUS_CONNECT_ERROR = 0;
    /**
     * Has the same value as STATUS_CONNECT_ERROR, so comparing the code alone treats closed and
     * error alike.
     */
    byte STATUS_CONNECT_CLOSED = 0;
    byte STATUS_CONNECT_SUCCESS = 1;

    void onMessageResponse(Message msg);

    /**
     * 服务器连接状态回调
     *
     * @param statusCode
     *          STATUS_CONNECT_SUCCESS 表示连接建立成功， 将可以进行业务处理
     *          STATUS_CONNECT_CLOSED  表示连接已经断开
     *          STATUS_CONNECT_ERROR   表示连接出现异常
     */
    void onServiceStatusConnectChanged(int statusCode);
}
