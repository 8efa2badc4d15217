/*
 * Runs one window's camera stream over UDP on up to three threads. start spawns the receive
 * thread, which decodes each picture into mDrawImage and passes display to the UI thread through
 * runOnUiThread; the main-looper handler starts and ends a microphone thread on the audio
 * messages. The class writes its MediaActivity's bitRate, kbpsStatistics and isPlayStart, and
 * reads its canSendAudio and lock_ob. stop_udp ends everything: it clears running and talking,
 * closes the socket, which unblocks the receiver, and releases the recording and the speaker.
 * After that the instance can't stream again, so connect builds a new one.
 */
package com.solrinor.activity.camera;

import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.solrinor.activity.R;
import com.solrinor.bean.VideoWallBean;
import com.solrinor.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * The connection of one video window to its camera through the relay. Commands go out as text
 * datagrams ("changeDirection SID turnLeft"); the camera answers each with "ok ...", tells its
 * bit rate as "bitrate N" and sends the picture as one JPEG frame a datagram; while its sound is on
 * it sends "audio " and 16-bit mono PCM at 8000 Hz, which is played.
 */
public class ControlUDPSocket {

    private static final String TAG = ControlUDPSocket.class.getSimpleName();
    /** Without a frame for this long the stream counts as lost. */
    private static final int LOST_AFTER_MS = 10000;

    /**
     * The receive thread stores each decoded frame here and showFrame reads it back; being public,
     * it lets the activity switch the display mode.
     */
    public final DrawImage mDrawImage = new DrawImage();

    private final MediaActivity activity;
    private final VideoWallBean wall;
    private final String sid;
    private final InetSocketAddress camera;
    private DatagramSocket socket;
    /**
     * running and talking are volatile because the receive, talk and UI threads read them while
     * another thread clears them.
     */
    private volatile boolean running;
    private volatile boolean talking;
    /** The recording (the MP4 muxer's stand-in): the frames written as received. */
    private OutputStream record;
    /** Plays the camera's sound; made with its first datagram. */
    private AudioTrack speaker;

    /**
     * Bound to the main looper, so these messages run on the UI thread whatever thread sends them;
     * the stop message only clears talking, which ends the microphone loop after its current read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.INIT_MEIDA_AUDIO) {
                startTalk();
            } else if (msg.what == R.id.INIT_MEIDA_AUDIO_STOP) {
                talking = false;
            }
        }
    };

    /**
     * ip and port are the relay's address (connect passes the session's server ip and UDP port);
     * every command carries sid to pick the camera.
     */
    public ControlUDPSocket(MediaActivity activity, VideoWallBean wall, String ip, int port) {
        this.activity = activity;
        this.wall = wall;
        this.sid = wall.getSid();
        this.camera = new InetSocketAddress(ip, port);
        try {
            socket = new DatagramSocket();
            // The 2000 ms timeout wakes receive regularly to resend play and to check for a lost
            // stream. Without a socket, socket stays null and the receive loop never runs.
            socket.setSoTimeout(2000);
        } catch (IOException e) {
            Log.e(TAG, "no socket: " + e);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    void start() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }).start();
    }

    private void receive() {
        // The first play request goes out on the receive thread, before its first wait.
        send("play " + sid);
        long lastFrame = System.currentTimeMillis();
        // 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short; the
        // buffer is reused for every receive.
        byte[] buf = new byte[65507];
        boolean first = true;
        while (running && socket != null) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                // Example: after the last frame, timeouts every 2 s resend play, and the first
                // timeout more than 10 s later ends the stream. Only JPEG frames reset lastFrame,
                // so audio or bitrate datagrams alone don't keep the stream alive.
                if (System.currentTimeMillis() - lastFrame > LOST_AFTER_MS) {
                    lost();
                    return;
                }
                // Asked again, so that the camera keeps the stream.
                send("play " + sid);
                continue;
            } catch (IOException e) {
                // Any other socket error, including the one a receive throws when stop_udp closes
                // the socket, ends the thread without reporting a loss.
                break;
            }
            int length = packet.getLength();
            // length > 6 requires at least one PCM byte after the prefix; audio datagrams skip the
            // frame handling and don't count as frames.
            if (length > 6 && new String(buf, 0, 6).equals("audio ")) {
                play(buf, 6, length - 6);
                continue;
            }
            if (length > 8 && new String(buf, 0, 8).equals("bitrate ")) {
                // After the rate is stored, this datagram reaches the JPEG test and is dropped
                // there, since its first byte is 'b'. The camera's "ok" replies fall through the
                // same way.
                activity.bitRate = Integer.parseInt(new String(buf, 8, length - 8).trim());
            }
            // 0xFF 0xD8 is the JPEG start-of-image marker; datagrams without it, and those under
            // two bytes, are dropped.
            if (length < 2 || (buf[0] & 0xff) != 0xff || (buf[1] & 0xff) != 0xd8) {
                continue;
            }
            lastFrame = System.currentTimeMillis();
            // Trimmed to length so that record.write(frame) writes exactly this frame and nothing
            // left in buf from a longer datagram.
            byte[] frame = Arrays.copyOf(buf, length);
            writeRecord(frame);
            // Whole kbit per frame: a 12,000-byte frame adds 12000 * 8 / 1000 = 96, and a frame
            // under 125 bytes adds 0.
            activity.kbpsStatistics.add(length * 8 / 1000);
            // Decoded on this thread, so the UI thread only sets whatever bitmap is latest when
            // its Runnable runs.
            mDrawImage.setBitmap(BitmapFactory.decodeByteArray(frame, 0, length));
            // Copied to a final local because the Runnable can't capture the changing first; only
            // this socket's first frame triggers the start-up work.
            final boolean firstFrame = first;
            first = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFrame(firstFrame);
                }
            });
        }
    }

    private void showFrame(boolean firstFrame) {
        // A frame queued before stop_udp must not repaint the window once it has stopped.
        if (!running) {
            return;
        }
        ImageView previewImg = wall.getPreviewImg();
        if (previewImg != null) {
            previewImg.setImageBitmap(mDrawImage.getBitmap());
        }
        // Runs once per socket: hides the progress view and tells the activity through its handler
        // that rendering started and loading succeeded.
        if (firstFrame) {
            wall.setPlay(true);
            if (wall.getProView() != null) {
                wall.getProView().setVisibility(View.GONE);
            }
            activity.isPlayStart = true;
            activity.getHandler().sendEmptyMessage(R.id.Start_Render_Vedio);
            activity.getHandler().sendEmptyMessage(R.id.video_loading_success);
        }
    }

    /**
     * Runs on the receive thread after the timeout; -3 matches no case of the activity's switch,
     * so it reaches MyHandleMessage.
     */
    private void lost() {
        stop_udp();
        wall.setPlay(false);
        activity.getHandler().sendEmptyMessage(-3);
    }

    /**
     * Errors, including a missing or closed socket, are only logged, so commands sent after
     * stop_udp are dropped without notice.
     */
    private void send(byte[] data) {
        try {
            socket.send(new DatagramPacket(data, data.length, camera));
        } catch (Exception e) {
            Log.e(TAG, "not sent: " + e);
        }
    }

    private void send(String command) {
        send(command.getBytes());
    }

    /**
     * Every command has the form "name SID argument".
     */
    public void changeDirection(String direction) {
        send("changeDirection " + sid + " " + direction);
    }

    public void changeAudio(String state) {
        send("changeAudio " + sid + " " + state);
    }

    /**
     * command is the command name itself, so this one method sends any bit-rate command the caller
     * names.
     */
    public void setBitRate(String command, String rate) {
        send(command + " " + sid + " " + rate);
    }

    /**
     * Only moves the pan offset kept in mDrawImage; nothing is sent to the camera.
     */
    public void scrollBy(int dx, int dy) {
        mDrawImage.scrollBy(dx, dy);
    }

    /**
     * Can be called again: stop goes out only on the first call while running, and before the
     * socket closes, because sending on a closed socket fails. Closing makes a blocked receive
     * throw, which ends the receive thread.
     */
    public void stop_udp() {
        talking = false;
        if (running) {
            running = false;
            send("stop " + sid);
        }
        if (socket != null) {
            socket.close();
        }
        stopRecord();
        releaseSpeaker();
    }

    /**
     * synchronized with releaseSpeaker so the track is never written after release; the running
     * check keeps a late datagram from making a new track after stop.
     */
    private synchronized void play(byte[] pcm, int offset, int length) {
        if (!running) {
            return;
        }
        if (speaker == null) {
            // 8000 Hz 16-bit mono is 16,000 bytes a second, so the 3200-byte floor holds 200 ms of
            // sound.
            int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            speaker = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200), AudioTrack.MODE_STREAM);
            speaker.play();
        }
        speaker.write(pcm, offset, length);
    }

    private synchronized void releaseSpeaker() {
        if (speaker != null) {
            speaker.release();
            speaker = null;
        }
    }

    /**
     * Called from the UI thread while the receive thread may be writing, hence the lock shared
     * with writeRecord and stopRecord.
     */
    synchronized void startRecord(File file) throws IOException {
        record = new FileOutputStream(file);
    }

    synchronized void stopRecord() {
        if (record != null) {
            try {
                record.close();
            } catch (IOException e) {
                Log.e(TAG, "record: " + e);
            }
            record = null;
        }
    }

    /**
     * Frames that arrive while nothing records are dropped; a write error is logged and the next
     * frame is tried again.
     */
    private synchronized void writeRecord(byte[] frame) {
        if (record != null) {
            try {
                record.write(frame);
            } catch (IOException e) {
                Log.e(TAG, "record: " + e);
            }
        }
    }

    /**
     * Sends the microphone once the activity allows it (canSendAudio, lock_ob), until released.
     */
    private void startTalk() {
        // A second INIT_MEIDA_AUDIO while talking starts no second thread.
        if (talking) {
            return;
        }
        talking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits at most 200 ms at a time, so it wakes on a notify of lock_ob and also
                // notices talking being cleared by the stop message or stop_udp.
                synchronized (activity.lock_ob) {
                    while (talking && !activity.canSendAudio) {
                        try {
                            activity.lock_ob.wait(200);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread before any recording starts.
                            return;
                        }
                    }
                }
                // Each datagram is "talk SID " followed by PCM; 640 bytes are 320 samples, 40 ms
                // at 8000 Hz 16-bit mono, and the recorder buffer holds at least twice that.
                byte[] header = ("talk " + sid + " ").getBytes();
                byte[] buf = new byte[640];
                AudioRecord recorder = null;
                try {
                    int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, Math.max(size, buf.length * 2));
                    recorder.startRecording();
                    // Both flags are checked between reads; a short read is still sent with its
                    // own length n.
                    while (talking && activity.canSendAudio) {
                        int n = recorder.read(buf, 0, buf.length);
                        if (n > 0) {
                            byte[] packet = Arrays.copyOf(header, header.length + n);
                            System.arraycopy(buf, 0, packet, header.length, n);
                            send(packet);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "talk: " + e);
                } finally {
                    // Released in finally, so the microphone is freed on errors too.
                    if (recorder != null) {
                        recorder.release();
                    }
                }
            }
        }).start();
    }
}
