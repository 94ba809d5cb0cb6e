package com.bradavia.android.whbxx;

public final class R$raw {
    public static final int fwex_scan_beep = 0x7f050000;
}
