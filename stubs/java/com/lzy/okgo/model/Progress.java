/*
 * Stand-in for OkGo's Progress (com.lzy.okgo.model): bytes of the request body written so far
 * and in all.
 */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
