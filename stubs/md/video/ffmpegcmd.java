/*
 * Replacement for the native ffmpeg bridge that no registry serves: it hands the command line on
 * to the machine's ffmpeg program (Debian's package ffmpeg) and waits for it to end.
 */
package md.video;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class ffmpegcmd {

    /**
     * Runs ffmpeg with these arguments (args[0] is the program, "ffmpeg") and returns its exit
     * code, or -1 when it could not be run.
     */
    public static int processVid(String... args) {
        try {
            Process process = new ProcessBuilder(Arrays.asList(args)).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = output.readLine()) != null) {
                    Log.d("ffmpegcmd", line);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            Log.e("ffmpegcmd", "ffmpeg could not be run", e);
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
