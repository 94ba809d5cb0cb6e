/*
 * Gets a request's type, its result and the args given when it started.
 */
package com.bradavia.android.whbxx.task;

public interface RequestCallback<T> {

    boolean onResult(int type, T result, Object... args);

}
