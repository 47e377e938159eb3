/*
 * Stand-in for iFlytek's offline speech engine (com.iflytek.tts.TtsService). It speaks nothing:
 * each text it is asked to speak is logged under the tag "TtsService".
 */
package com.iflytek.tts;

import android.content.Context;
import android.util.Log;

public class TtsService {

    public static class TtsCall {

        private boolean ready = false;

        /** The stand-in has no voice resources to load. */
        public void initTtsLocalResource(Context context) {
        }

        public void initTts() {
            this.ready = true;
        }

        public void ttsSpeek(String text) {
            if (this.ready) {
                Log.i("TtsService", text);
            }
        }

        public void ttsDestory() {
            this.ready = false;
        }
    }
}
