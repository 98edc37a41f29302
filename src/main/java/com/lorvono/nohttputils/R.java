package com.lorvono.nohttputils;

public final class R
{

    private R()
    {}

    public static final class string
    {
        public static final int app_name = 0x7f0c0047;
        public static final int error_no_service = 0x7f0c0089;
        public static final int error_not_found_cache = 0x7f0c008a;
        public static final int error_not_found_server = 0x7f0c008b;
        public static final int error_parse_data_error = 0x7f0c008c;
        public static final int error_please_check_network = 0x7f0c008d;
        public static final int error_response_code = 0x7f0c008e;
        public static final int error_response_code_dex = 0x7f0c008f;
        public static final int error_system_unsupport_method = 0x7f0c0090;
        public static final int error_timeout = 0x7f0c0091;
        public static final int error_unknow = 0x7f0c0092;
        public static final int error_url_error = 0x7f0c0093;

        private string()
        {}
    }

}
