/*
 * Points HKJCLogger at a log folder under the app's files directory at INFO level, writes lines
 * and checks level filtering, rotation into more files and clearing the archive.
 */
package com.ralritia.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** File logging, rotation and clearing the archived files. */
@RunWith(RobolectricTestRunner.class)
public class HKJCLoggerTest {

    @Test
    public void linesReachTheLogFileWhichRotatesAndIsCleared() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        // Config values 2048 and 2 come with the folder and the INFO level; debug lines are then
        // expected to be dropped.
        HKJCLogger.updateConfig(new HKJCLoggerConfig(folder.getAbsolutePath(), false, HKJCLogger.Level.INFO, 2048, 2));
        HKJCLogger.startFileLogging();
        HKJCLogger.info("first line", "Test", "run");
        HKJCLogger.debug("below the level");

        // After one line a single file exists, named relative to the folder.
        List<String> files = HKJCLogger.archivedFileURLs();
        assertEquals(1, files.size());
        String text = new String(Files.readAllBytes(new File(folder, files.get(0)).toPath()));
        assertTrue(text, text.contains("[INFO]") && text.contains("[Test->run] first line"));
        assertFalse(text.contains("below the level"));

        // 200 error lines of over 40 characters each, more than 8000 bytes in all, push the log
        // past its limit; three files are then expected.
        for (int i = 0; i < 200; i++) {
            HKJCLogger.error("line " + i + " of a log that grows past its size limit");
        }
        assertEquals(3, HKJCLogger.archivedFileURLs().size());

        HKJCLogger.stopFileLogging();
        // Clearing after logging stops is expected to delete the folder itself, not just its
        // files.
        assertTrue(HKJCLogger.clearArchivedLogFiles());
        assertFalse(folder.exists());
    }
}
