/* Stand-in for the pull-to-refresh list library (obfuscated name kept): its listener, a = load more, b = refresh. */
package com.handmark.pulltorefresh.lsv.library;

public interface o {
    void a();

    void b();
}
