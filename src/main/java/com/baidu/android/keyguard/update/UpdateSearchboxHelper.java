package com.baidu.android.keyguard.update;

/**
 * QA 配置（keyguard_config.xml 的 update_url）指定的更新检查地址，非空时 UpdateManager 用它代替默认地址
 */
public class UpdateSearchboxHelper {
    public static String customizedUpgradeUrl;
}
