package com.torvetor.instrumentssounds1;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int adv_back_date=0x7f020000;
        public static final int adv_bottom_background=0x7f020001;
        public static final int adv_center_background=0x7f020002;
        public static final int adv_compass=0x7f020003;
        public static final int adv_gps=0x7f020004;
        public static final int adv_solar=0x7f020005;
        public static final int adv_top_background=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int info_btn=0x7f020008;
        public static final int sound1=0x7f020009;
        public static final int sound2=0x7f02000a;
        public static final int sound3=0x7f02000b;
        public static final int sound4=0x7f02000c;
        public static final int sound5=0x7f02000d;
        public static final int sound6=0x7f02000e;
        public static final int sound7=0x7f02000f;
        public static final int sound8=0x7f020010;
    }
    public static final class id {
        public static final int adv_compass=0x7f070003;
        public static final int adv_gps=0x7f070004;
        public static final int adv_solar=0x7f070002;
        public static final int advertbtn=0x7f070006;
        public static final int btnInfo=0x7f070008;
        public static final int imageButton1=0x7f070000;
        public static final int imageButton2=0x7f070005;
        public static final int imgBackground=0x7f070007;
        public static final int tvDate=0x7f070001;
    }
    public static final class layout {
        public static final int advert=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int sound1=0x7f040000;
        public static final int sound2=0x7f040001;
        public static final int sound3=0x7f040002;
        public static final int sound4=0x7f040003;
        public static final int sound5=0x7f040004;
        public static final int sound6=0x7f040005;
        public static final int sound7=0x7f040006;
        public static final int sound8=0x7f040007;
    }
    public static final class string {
        public static final int Compass=0x7f050002;
        public static final int Gps=0x7f050003;
        public static final int Solar=0x7f050001;
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int NewDialog=0x7f060000;
    }
}
