/*
 * Wraps one MediaRecorder that writes AMR narrow-band audio from the microphone into a new
 * randomly named .amr file under saveDir. startRecording first tears down any previous recorder,
 * then reports the new path or an error through RecordListener; stopRecording and cancelRecording
 * release the recorder, and cancelRecording also deletes the file.
 */
package c.y.l.m.chatinputau.voice;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class VoiceRecorder {

    public static VoiceRecorder instance;
    // 系统录音类
    public MediaRecorder mediaRecorder;
    // 是否正在录音
    public boolean recording = false;
    public String saveDir;
    // 录音监听
    public RecordListener listener;
    // 文件路径
    public String outputFilePath;


    public VoiceRecorder(String saveDir) {
        this.saveDir = saveDir;
    }

    /**
     * Returns the shared instance built with the first path passed; later paths are ignored, and
     * the public constructor still allows separate instances.
     */
    public static VoiceRecorder getInstance(String path) {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder(path);
                }
            }
        }
        return instance;
    }

    public void stopRecording() {
        if (mediaRecorder != null) {
            // 停止时改空监听
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                // stop() throws if no audio was captured yet, e.g. right after start(). The
                // exception is caught, and mediaRecorder is still released and cleared, so a later
                // call does nothing.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Cleared even when no recorder exists, which makes getVolumeLevel return 1.
        recording = false;
    }


    public void startRecording() {
        try {
            // Releases any recorder still running, so two never write at once.
            stopRecording();
            recording = false;
            File audioDir = new File(saveDir);
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
            mediaRecorder = new MediaRecorder();
            // A random UUID name gives each take its own file.
            String fileName = UUID.randomUUID().toString() + ".amr";
            File outputFile = new File(audioDir, fileName);
            outputFilePath = outputFile.getAbsolutePath();
            mediaRecorder.setOutputFile(outputFilePath);
            // 这里选择麦克风
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//录音文件保存的格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // 准备、开始
            mediaRecorder.prepare();
            mediaRecorder.start();

            recording = true;

            // The path is reported right after start, while audio is still being written, not when
            // the file is complete.
            if (listener != null)
                listener.onRecordSaved(outputFilePath);
        } catch (Exception e) {
            Log.i("voicelog", "录音异常:" + e.toString());
            // The partly set-up recorder is released; outputFilePath may then name a file that was
            // never created.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (listener != null)
                listener.onRecordError(e.getMessage());
            e.printStackTrace();
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onRecordError(String exception);

        void onRecordSaved(String path);
    }

    /**
     * Scales the peak amplitude since the last call (0 to 32767) into 1..level: with level 7,
     * 16384 gives 7*16384/32768+1 = 4 and 32767 gives 7; when not recording or on any exception it
     * returns 1.
     */
    public int getVolumeLevel(int level) {
        try {
            if (recording)
                return level * mediaRecorder.getMaxAmplitude() / 32768 + 1;
        } catch (Exception e) {
        }
        return 1;
    }

    public void cancelRecording() {
        stopRecording();
        // outputFilePath keeps the last path after deletion, and exists() covers a start that
        // failed before the file was written.
        if (outputFilePath != null) {
            File file = new File(outputFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
