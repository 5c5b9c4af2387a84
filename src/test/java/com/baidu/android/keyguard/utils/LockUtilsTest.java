package com.baidu.android.keyguard.utils;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

import static org.junit.Assert.assertNull;

public class LockUtilsTest {

    @Test(timeout = 10000)
    public void streamThatKeepsFailingEndsTheRead() {
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        assertNull(LockUtils.readStreamToString(broken));
    }
}
