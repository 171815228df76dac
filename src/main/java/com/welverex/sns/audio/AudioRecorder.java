/*
 * Records microphone audio to AMR narrowband files in a directory fixed at construction, and
 * reports progress to one RecordListener. A start call configures the shared MediaRecorder, writes
 * to a timestamped or caller-named .amr file, records the start time and begins an amplitude loop.
 * That loop reposts itself on the Handler every 100 ms while a recorder exists. stopRecording()
 * finalizes the file and returns the duration, while cancelRecording() deletes it; both free the
 * recorder and clear outputPath, which also ends the amplitude loop on its next run. A
 * maximum-duration info event stops recording through stopRecording().
 */
package com.welverex.sns.audio;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

public class AudioRecorder {

    private RecordListener listener;

    public interface RecordListener {
        void onRecordStart();

        void onVolumeChanged(double volume, long length);

        void onRecordError(Exception e);

        void onRecordFinish(String filePath);

        void onCancel();
    }

    private MediaRecorder recorder;

    private String outputPath = "";
    private String directory;
    /**
     * Created with no Looper argument, so amplitude samples run on the thread that constructed
     * this recorder.
     */
    private Handler handler = new Handler();
    private long startTime, stopTime;
    /**
     * Divisor for the decibel calculation; with 1, the reported value is 20 times log10 of the raw
     * peak amplitude.
     */
    private int referenceAmplitude = 1;
    private int sampleIntervalMs = 100;

    private Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            sampleAmplitude();
        }
    };

    /**
     * @param dir 目录
     */
    public AudioRecorder(String dir) {
        File file = new File(dir);
        // Creates the directory and any missing parents so the output files can be written there.
        if (!file.exists()) file.mkdirs();
        directory = dir;
    }

    public void startRecording() {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                // A recorder left from an earlier start is stopped and reset so it can be
                // configured again; if it is not recording, stop() throws and the catch reports
                // the error and cancels.
                recorder.stop();
                recorder.reset();
            }
            // Drops any pending amplitude sample from the previous session before a new loop
            // starts.
            handler.removeCallbacks(amplitudeTask);

            // The setters follow the order MediaRecorder requires: source, output format, encoder
            // and its parameters, output file, then prepare() before start().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            // Each call writes a new file named by the current millisecond clock; the overload
            // below takes the name from the caller instead.
            outputPath = directory + File.separator + System.currentTimeMillis() + ".amr";
            recorder.setOutputFile(outputPath);

            recorder.prepare();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
                        stopRecording();
                    }
                }
            });
            recorder.start();
            startTime = System.currentTimeMillis();

            // Takes the first sample at once; each sample then schedules the next one.
            sampleAmplitude();

            if (listener != null) listener.onRecordStart();
        } catch (Exception e) {
            if (listener != null) listener.onRecordError(e);
            // A setup failure reports the exception first, then cancels, which deletes any partial
            // file and calls onCancel() after onRecordError().
            cancelRecording();
        }
    }

    public void startRecording(String name) {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                recorder.stop();
                recorder.reset();
            }
            handler.removeCallbacks(amplitudeTask);

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            outputPath = directory + File.separator + name + ".amr";
            recorder.setOutputFile(outputPath);

            recorder.prepare();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
                        stopRecording();
                    }
                }
            });
            recorder.start();
            startTime = System.currentTimeMillis();

            sampleAmplitude();

            if (listener != null) listener.onRecordStart();
        } catch (Exception e) {
            if (listener != null) listener.onRecordError(e);
            cancelRecording();
        }
    }

    public long getElapsedTime() {
        if (startTime != 0) {
            return System.currentTimeMillis() - startTime;
        }
        return 0;
    }

    /**
     * Returns stopTime minus startTime in milliseconds, or 0 when no recorder exists; for example
     * a start at 1000 and a stop at 4500 return 3500.
     */
    public long stopRecording() {
        if (recorder == null) return 0;
        stopTime = System.currentTimeMillis();
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            if (listener != null) {
                listener.onRecordFinish(outputPath);
            }
        } catch (RuntimeException e) {
            recorder.reset();
            recorder.release();
            recorder = null;

            File file = new File(outputPath);
            if (file.exists()) file.delete();
            if (listener != null) {
                listener.onRecordError(e);
            }
        }
        // Cleared only after the listener has received the path.
        outputPath = "";
        return stopTime - startTime;
    }

    public void cancelRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;

                File file = new File(outputPath);
                if (file.exists()) file.delete();
                outputPath = "";
                if (listener != null) {
                    listener.onCancel();
                }
            } catch (RuntimeException e) {
                recorder.reset();
                recorder.release();
                recorder = null;

                File file = new File(outputPath);
                if (file.exists()) file.delete();
                outputPath = "";
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    }

    private void sampleAmplitude() {
        if (recorder != null) {
            // getMaxAmplitude() gives the peak since its previous call, so each sample covers
            // about the last 100 ms. Example: a peak of 1000 gives ratio 1000 and 20 * log10(1000)
            // = 60; peaks of 0 or 1 are not reported.
            double ratio = (double) recorder.getMaxAmplitude() / referenceAmplitude;
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);
                if (listener != null) {
                    long time = System.currentTimeMillis() - startTime;
                    listener.onVolumeChanged(db, time);
                }
            }
            // Reposting only while recorder is non-null is what ends the loop once stop or cancel
            // nulls the field.
            handler.postDelayed(amplitudeTask, sampleIntervalMs);
        }
    }


    public void setRecordListener(RecordListener recordListener) {
        listener = recordListener;
    }

}
