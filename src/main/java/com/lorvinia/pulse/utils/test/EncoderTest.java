/*
 * Runs an audio file through AudioEncoder in one pass inside the constructor: it reads the file in
 * 4096-byte chunks, sends each chunk with timestamp 0, sends null once a read yields no bytes, and
 * logs the size of each packet received.
 */
package com.lorvinia.pulse.utils.test;

import android.util.Log;

import com.lorvinia.pulse.utils.av.AudioEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EncoderTest {
    private String mFilePath;
    private FileInputStream mReader;
    private static final String TAG = "EncoderTest";

    public EncoderTest(String filePath){
        mFilePath = filePath;
        File f = new File(mFilePath);

        // If the file cannot be opened, the stack trace is printed and the constructor returns
        // before the encoder is opened.
        try {
            mReader = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        AudioEncoder.OpenParam openParam = new AudioEncoder.OpenParam();
        AudioEncoder encoder = new AudioEncoder();


        encoder.open(openParam);
        byte[] buffer = new byte[4096];
        int size;
        while (true){

            try {
                size = mReader.read(buffer);

            } catch (IOException e) {
                e.printStackTrace();
                // A read error is handled like end of input, so this pass sends null.
                size = 0;
            }

            int ret = 0;

            if (size > 0) {
                ret = encoder.sendFrame(buffer, 0L);
            }else {
                ret = encoder.sendFrame(null, 0L);
            }

            // A negative send result switches to draining: packets are pulled while their result
            // is -66, and the first packet with another result, or a null packet, ends the
            // constructor.
            if (ret < 0) {
                while (true) {
                    AudioEncoder.Packet packet = encoder.receivePacket();

                    if (packet != null && packet.result == -66) {
                        if (packet != null && packet.data != null) {
                            Log.w(TAG, "drained : output : " + packet.data.length);
                        }
                    } else {
                        return ;
                    }
                }
            }else {
                AudioEncoder.Packet packet = encoder.receivePacket();

                if (packet != null && packet.data != null) {
                    Log.w(TAG, "output : " + packet.data.length);
                }
            }

        }
    }

}
