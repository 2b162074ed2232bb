package com.sellevo.bluediamond;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int betmarker=0x7f020001;
        public static final int betmarkerrev=0x7f020002;
        public static final int bkgrnd=0x7f020003;
        public static final int buttons=0x7f020004;
        public static final int close=0x7f020005;
        public static final int close_button_normal=0x7f020006;
        public static final int close_button_pressed=0x7f020007;
        public static final int default_video_poster=0x7f020008;
        public static final int heyzap=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int jaxilyr200=0x7f02000b;
        public static final int jaxilyr80=0x7f02000c;
        public static final int leftarrow=0x7f02000d;
        public static final int paytable=0x7f02000e;
        public static final int refresh=0x7f02000f;
        public static final int rightarrow=0x7f020010;
        public static final int symbols23=0x7f020011;
        public static final int twitter=0x7f020012;
        public static final int unleftarrow=0x7f020013;
        public static final int unrightarrow=0x7f020014;
    }
    public static final class id {
        public static final int adview=0x7f070005;
        public static final int browserBackButton=0x7f070008;
        public static final int browserCloseButton=0x7f07000b;
        public static final int browserForwardButton=0x7f070009;
        public static final int browserRefreshButton=0x7f07000a;
        public static final int image=0x7f070001;
        public static final int layout_root=0x7f070000;
        public static final int linearLayout1=0x7f070007;
        public static final int lunar=0x7f070004;
        public static final int main=0x7f070003;
        public static final int progress_indicator=0x7f07000d;
        public static final int relativeLayout1=0x7f070006;
        public static final int text=0x7f070002;
        public static final int webView=0x7f07000c;
    }
    public static final class layout {
        public static final int custom_dialog=0x7f030000;
        public static final int main_layout=0x7f030001;
        public static final int mraid_browser=0x7f030002;
        public static final int video_loading_progress=0x7f030003;
    }
    public static final class raw {
        public static final int bet=0x7f050000;
        public static final int mraid=0x7f050001;
        public static final int wheelspin=0x7f050002;
        public static final int wheelstop=0x7f050003;
        public static final int win=0x7f050004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int lunar_layout_text_text=0x7f040011;
        public static final int menu_easy=0x7f040005;
        public static final int menu_hard=0x7f040007;
        public static final int menu_medium=0x7f040006;
        public static final int menu_pause=0x7f040003;
        public static final int menu_resume=0x7f040004;
        public static final int menu_start=0x7f040001;
        public static final int menu_stop=0x7f040002;
        public static final int message_bad_angle=0x7f040010;
        public static final int message_off_pad=0x7f04000e;
        public static final int message_stopped=0x7f04000d;
        public static final int message_too_fast=0x7f04000f;
        public static final int mode_lose=0x7f04000a;
        public static final int mode_pause=0x7f040009;
        public static final int mode_ready=0x7f040008;
        public static final int mode_win_prefix=0x7f04000b;
        public static final int mode_win_suffix=0x7f04000c;
    }
}
