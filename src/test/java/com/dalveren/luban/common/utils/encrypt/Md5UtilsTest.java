package com.dalveren.luban.common.utils.encrypt;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class Md5UtilsTest {

    @Test
    public void missingFileGivesNoMd5() {
        assertNull(Md5Utils.md5File(new File("no-such-dir/missing.so")));
    }
}
