/* Stand-in for the vivo union SDK's ChannelInfoCallback. */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
