package com.bradavia.android.whbxx;

public final class R$integer {
    public static final int default_circle_indicator_orientation = 0x7f0d0000;
    public static final int default_underline_indicator_fade_delay = 0x7f0d0001;
    public static final int default_underline_indicator_fade_length = 0x7f0d0002;
}
