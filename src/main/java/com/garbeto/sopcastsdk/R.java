package com.garbeto.sopcastsdk;

public final class R
{

    private R()
    {}

    public static final class attr
    {
        public static final int aspect_ratio = 0x7f03003a;

        private attr()
        {}
    }

    public static final class drawable
    {
        public static final int camera_focus_ring_fail = 0x7f07006c;
        public static final int camera_focus_ring_success = 0x7f07006d;


        private drawable()
        {}
    }

    public static final class id
    {
        public static final int focus_view = 0x7f080116;
        public static final int render_surface_view = 0x7f0801e8;


        private id()
        {}
    }

    public static final class layout
    {
        public static final int layout_camera_view = 0x7f0a0063;


        private layout()
        {}
    }

    public static final class string
    {
        public static final int app_name = 0x7f0c0047;

        private string()
        {}
    }

    public static final class styleable
    {
        public static final int[] CameraLivingView =
        { 0x7f03003a };
        public static final int CameraLivingView_aspect_ratio = 0x00000000;


        private styleable()
        {}
    }

}
