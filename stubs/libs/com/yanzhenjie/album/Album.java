// Stand-in for Album 1.x (com.yanzhenjie.album): the picker launcher and parseResult; picking goes through the system picker via AlbumActivity.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public final class Album {

    static final String KEY_PATHS = "album_paths";
    static final String KEY_SELECT_COUNT = "album_select_count";

    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(activity);
    }

    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(KEY_PATHS);
        return paths == null ? new ArrayList<String>() : paths;
    }

    public static final class AlbumWrapper {
        private final Activity activity;
        private int requestCode;
        private int selectCount = Integer.MAX_VALUE;

        AlbumWrapper(Activity activity) {
            this.activity = activity;
        }

        public AlbumWrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AlbumWrapper selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        // The system picker has its own grid and no camera entry: accepted for the 1.x call chain only.
        public AlbumWrapper columnCount(int columnCount) {
            return this;
        }

        public AlbumWrapper camera(boolean hasCamera) {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(activity, AlbumActivity.class)
                    .putExtra(KEY_SELECT_COUNT, selectCount), requestCode);
        }
    }
}
