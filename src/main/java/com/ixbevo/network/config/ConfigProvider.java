/*
 * Source of server cert and intercept-host config, plus a refresh hook.
 */
package com.ixbevo.network.config;

public interface ConfigProvider {

    ServerCertConfig getServerCert();

    InterceptHostConfig getAppCert();

    void refresh();

}
