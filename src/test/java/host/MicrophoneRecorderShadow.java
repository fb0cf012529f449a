/* The host's part (Robolectric stands in for Android here): not app code. Used by the start command and the tests alike. */
package host;

import android.media.MediaRecorder;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The device's recorder writes what its microphone heard into the output file when it stops (Robolectric's writes
    nothing): the microphone hears a quiet room, so the file is an ADTS stream of silent AAC frames, one for each
    1024 samples of the time it recorded (mono, 8 kHz). */
@Implements(MediaRecorder.class)
public class MicrophoneRecorderShadow extends ShadowMediaRecorder {
    private static final byte[] SILENCE = {0x01, 0x40, 0x20, 0x07};
    private long began;

    @Implementation
    @Override
    protected void start() {
        super.start();
        began = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long frames = Math.max(1, (System.currentTimeMillis() - began) * 8 / 1024);
        int length = 7 + SILENCE.length;
        byte[] header = {(byte) 0xFF, (byte) 0xF1, (byte) (1 << 6 | 11 << 2), (byte) (1 << 6 | length >> 11),
                (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            for (long i = 0; i < frames; i++) {
                out.write(header);
                out.write(SILENCE);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
