package com.zenrivan.herosquadgb;

/**
 * @Description 需要进行资源文件ID的定义
 */
public final class R {
    private R(){}

    public static final class mipmap{
        private mipmap(){
        }

        public static int ic_launcher = 0x7f0c0000;
    }

    public static final class string {
        private string(){}

        public static int app_name = 0x7f0e001f;

        public static int default_web_client_id = 0x7f0e0051;
        public static int gcm_defaultSenderId = 0x7f0e006e;
        public static int google_api_key = 0x7f0e0070;
        public static int google_app_id = 0x7f0e0071;
        public static int google_crash_reporting_api_key = 0x7f0e0072;
        public static int google_storage_bucket = 0x7f0e0073;
        public static int project_id = 0x7f0e00cf;
    }

    public static final class xml {
        private xml(){
        }
        public static  int network_security_config = 0x7f110005;
    }
}
