// Stand-in for the Aliyun player (com.aliyun.sdk.android:AliyunPlayer), which the registry does not serve: creates a plain stand-in player (no video renderer).
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    /**
     * Keeps the player's state machine (idle, initialized, preparing, prepared, started, stopped,
     * error, released) and delivers its callbacks on the main thread. Nothing is decoded or drawn.
     */
    private static final class StandInPlayer implements AliPlayer {
        private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3,
                STARTED = 4, STOPPED = 5, ERROR = 6, RELEASED = 7;

        private final Handler main = new Handler(Looper.getMainLooper());
        private int state = IDLE;
        // Bumped by stop() and release() so that a pending prepare result is dropped.
        private int generation;
        private UrlSource source;
        private Surface surface;

        private OnErrorListener onError;
        private OnPreparedListener onPrepared;
        /**
         * The completion, info and loading-status listeners are stored but never called here,
         * while the Aliyun player uses them to report buffering, info events and the end of
         * playback.
         */
        private OnCompletionListener onCompletion;
        private OnInfoListener onInfo;
        private OnLoadingStatusListener onLoadingStatus;

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onError = listener;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPrepared = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            onCompletion = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            onInfo = listener;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
            onLoadingStatus = listener;
        }

        @Override
        public void setDataSource(UrlSource urlSource) {
            if (state == RELEASED) {
                return;
            }
            source = urlSource;
            state = INITIALIZED;
        }

        @Override
        public void setSurface(Surface surface) {
            // Kept only as the current target; no frames are drawn on it.
            this.surface = surface;
        }

        @Override
        public void surfaceChanged() {
            // Nothing is rendered, so there is nothing to re-layout.
        }

        @Override
        public void prepare() {
            if (state == RELEASED || state == PREPARING) {
                return;
            }
            final int token = ++generation;
            if (source == null || TextUtils.isEmpty(source.getUri())) {
                state = ERROR;
                main.post(() -> {
                    if (token == generation && onError != null) {
                        ErrorInfo info = new ErrorInfo();
                        info.setCode(ErrorCode.ERROR_DATASOURCE_EMPTY);
                        info.setMsg("No data source set before prepare()");
                        onError.onError(info);
                    }
                });
                return;
            }
            state = PREPARING;
            // Succeeds on the next main-loop turn without opening the URL, whereas the Aliyun
            // player fetches the source and can report a network or format error at this point
            // instead.
            main.post(() -> {
                if (token == generation && state == PREPARING) {
                    state = PREPARED;
                    if (onPrepared != null) {
                        onPrepared.onPrepared();
                    }
                }
            });
        }

        @Override
        public void start() {
            if (state == PREPARED || state == STARTED) {
                state = STARTED;
            }
        }

        @Override
        public void stop() {
            if (state == RELEASED) {
                return;
            }
            generation++;
            if (state != IDLE) {
                state = STOPPED;
            }
        }

        @Override
        public void release() {
            generation++;
            state = RELEASED;
            main.removeCallbacksAndMessages(null);
            source = null;
            surface = null;
            onError = null;
            onPrepared = null;
            onCompletion = null;
            onInfo = null;
            onLoadingStatus = null;
        }
    }
}
