/*
 * Keeps the context it is given at attach time. On create it loads
 * taldalia_channel_config.properties from assets, then registers a Vivo missed-order handler that
 * gathers the transNo of each reported order and passes them to VivoSDK as complete. The
 * configuration, resource, service and terminate callbacks do nothing, and the two getters return
 * null.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class VivoApplication implements IApplicationListener {

    private Context mContext;

    @Override
    public void onProxyAttachBaseContext(Context context) {
        // onProxyCreate uses this to open assets; if it is unset there, the read fails inside the
        // try and is only logged.
        mContext = context;
    }

    @Override
    public void onProxyCreate() {
            Log.d("TaldaLiaSDK", "onProxyCreate");

            //获取已经存在  在 taldalia_channel_config 中的属性值

            // 读取 VIVO_APPID
            Properties properties = new Properties();
            // 使用 InputStreamReader 并指定 UTF-8 编码
            try (InputStreamReader reader = new InputStreamReader(
                        mContext.getAssets().open("taldalia_channel_config.properties"),
                        StandardCharsets.UTF_8
                )) {
                properties.load(reader);

                properties.getProperty("VIVO_APPID");
            } catch (Exception e) {
                // A failed config read does not stop the handler registration below.
                TaldaLiaLog.e("onProxyCreate error: " + e.getMessage());
                e.printStackTrace();
            }



        // Registers against the SDK's application rather than the stored context.
        VivoUnionSDK.registerMissOrderEventHandler(TaldaLiaSDK.getInstance().getApplication(),
                new MissOrderEventHandler() {

                    @Override
                    public void process(List<OrderResultInfo> orderResultInfos) {
                        TaldaLiaLog.d("registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
                        // A null or empty list reports nothing.
                        if (null != orderResultInfos && !orderResultInfos.isEmpty()) {
                            // 收集漏单的 transNo 并上报为已完成
                            List<String> orderSerials = new ArrayList<String>();
                            for (int i = 0; i < orderResultInfos.size(); i++) {
                                String transNo = orderResultInfos.get(i).getTransNo();
                                TaldaLiaLog.d("OrderResultInfo.getTransNo: " + transNo + " OrderResultInfo.getCpOrderNumber: " + orderResultInfos.get(i).getCpOrderNumber());
                                // The list follows the input order; two entries give two transNo
                                // values in a single report call.
                                orderSerials.add(transNo);
                            }

                            VivoSDK.getInstance().reportOrderComplete(orderSerials, true);
                        }
                    }
                });

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public Resources onProxyGetResource() {
        // Null here signals that this listener supplies no resources.
        return null;
    }

    @Override
    public Object onProxyGetSystemService(String name) {
        return null;
    }

    @Override
    public void onProxyTerminate() {
    }
}
