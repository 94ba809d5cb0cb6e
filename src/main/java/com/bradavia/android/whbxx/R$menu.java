package com.bradavia.android.whbxx;

public final class R$menu {
    public static final int activity_main = 0x7f0e0000;
}
